/*
 * Maps Android layout resource ids and view tags to generated data-binding classes for fourteen
 * layouts. getDataBinder first translates a layout id into a small internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that number, checks the root view's tag against
 * the expected string, and constructs the matching binding class. InnerLayoutIdLookup runs the
 * reverse path, from tag string back to layout id, and InnerBrLookup turns the binding variable
 * ids declared in BR into their names. All three static tables are filled once in static
 * initializers and only read afterwards.
 */
package com.galmelor.posfiscal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.TextUtil;

import com.galmelor.posfiscal.databinding.DialogEreceiptBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentAddCashierBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentAddClientBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentAddPrinterBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentAddProductBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentAddTerminalBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentCurrencyBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentCurrentCustomerRegistrationFormBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentEditAddressFormBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentFiscalizationFormBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentFiscalizationFormReadyBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentForeignCurrencyBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentRegistrationFormBindingImpl;
import com.galmelor.posfiscal.databinding.FragmentSaleAddressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Internal layout numbers run from 1 to 14 with no gaps and no zero, because getDataBinder
   * treats 0 as a layout it does not handle. A new layout needs the next free number, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, an entry in InnerLayoutIdLookup and a case in the switch.
   */
  private static final int LAYOUT_DIALOGERECEIPT = 1;

  private static final int LAYOUT_FRAGMENTADDCASHIER = 2;

  private static final int LAYOUT_FRAGMENTADDCLIENT = 3;

  private static final int LAYOUT_FRAGMENTADDPRINTER = 4;

  private static final int LAYOUT_FRAGMENTADDPRODUCT = 5;

  private static final int LAYOUT_FRAGMENTADDTERMINAL = 6;

  private static final int LAYOUT_FRAGMENTCURRENCY = 7;

  private static final int LAYOUT_FRAGMENTCURRENTCUSTOMERREGISTRATIONFORM = 8;

  private static final int LAYOUT_FRAGMENTEDITADDRESSFORM = 9;

  private static final int LAYOUT_FRAGMENTFISCALIZATIONFORM = 10;

  private static final int LAYOUT_FRAGMENTFISCALIZATIONFORMREADY = 11;

  private static final int LAYOUT_FRAGMENTFOREIGNCURRENCY = 12;

  private static final int LAYOUT_FRAGMENTREGISTRATIONFORM = 13;

  private static final int LAYOUT_FRAGMENTSALEADDRESS = 14;

  /**
   * Keyed by R.layout id and valued by the internal numbers above. SparseIntArray.get returns 0
   * for an absent key, which is what lets unknown layouts fall through to null. The capacity of 14
   * matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Runs once when the class is loaded, so the table is complete before any getDataBinder call
    // can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.dialog_ereceipt, LAYOUT_DIALOGERECEIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_add_cashier, LAYOUT_FRAGMENTADDCASHIER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_add_client, LAYOUT_FRAGMENTADDCLIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_add_printer, LAYOUT_FRAGMENTADDPRINTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_add_product, LAYOUT_FRAGMENTADDPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_add_terminal, LAYOUT_FRAGMENTADDTERMINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_currency, LAYOUT_FRAGMENTCURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_current_customer_registration_form, LAYOUT_FRAGMENTCURRENTCUSTOMERREGISTRATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_edit_address_form, LAYOUT_FRAGMENTEDITADDRESSFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_fiscalization_form, LAYOUT_FRAGMENTFISCALIZATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_fiscalization_form_ready, LAYOUT_FRAGMENTFISCALIZATIONFORMREADY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_foreign_currency, LAYOUT_FRAGMENTFOREIGNCURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_registration_form, LAYOUT_FRAGMENTREGISTRATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galmelor.posfiscal.R.layout.fragment_sale_address, LAYOUT_FRAGMENTSALEADDRESS);
  }

  /**
   * Returns a new binding for view when layoutId is one of the fourteen registered layouts and the
   * tag matches, and null for any other layoutId. For example, R.layout.fragment_currency maps to
   * 7, and case 7 compares the tag with "layout/fragment_currency_0". On a match it returns a
   * FragmentCurrencyBindingImpl. If that view has no tag it throws RuntimeException, and if it has
   * a different tag it throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unregistered layoutId yields 0 here, so the method skips the tag check and returns null
    // instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered, so untagged views of
      // other layouts never cause an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, and the values 1 to 14 are all covered, so
      // the final return null is reached only for unregistered ids.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGERECEIPT: {
          if ("layout/dialog_ereceipt_0".equals(tag)) {
            return new DialogEreceiptBindingImpl(mComponent, view);
          }
          // TextUtil.concat builds the message from the received tag and fixed text, so the
          // exception carries the tag the view actually had.
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for dialog_ereceipt is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTADDCASHIER: {
          if ("layout/fragment_add_cashier_0".equals(tag)) {
            return new FragmentAddCashierBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_add_cashier is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTADDCLIENT: {
          if ("layout/fragment_add_client_0".equals(tag)) {
            return new FragmentAddClientBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_add_client is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTADDPRINTER: {
          if ("layout/fragment_add_printer_0".equals(tag)) {
            return new FragmentAddPrinterBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_add_printer is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTADDPRODUCT: {
          if ("layout/fragment_add_product_0".equals(tag)) {
            return new FragmentAddProductBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_add_product is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTADDTERMINAL: {
          if ("layout/fragment_add_terminal_0".equals(tag)) {
            return new FragmentAddTerminalBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_add_terminal is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCURRENCY: {
          if ("layout/fragment_currency_0".equals(tag)) {
            return new FragmentCurrencyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_currency is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCURRENTCUSTOMERREGISTRATIONFORM: {
          if ("layout/fragment_current_customer_registration_form_0".equals(tag)) {
            return new FragmentCurrentCustomerRegistrationFormBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_current_customer_registration_form is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTEDITADDRESSFORM: {
          if ("layout/fragment_edit_address_form_0".equals(tag)) {
            return new FragmentEditAddressFormBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_edit_address_form is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFISCALIZATIONFORM: {
          if ("layout/fragment_fiscalization_form_0".equals(tag)) {
            return new FragmentFiscalizationFormBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_fiscalization_form is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFISCALIZATIONFORMREADY: {
          if ("layout/fragment_fiscalization_form_ready_0".equals(tag)) {
            return new FragmentFiscalizationFormReadyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_fiscalization_form_ready is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTFOREIGNCURRENCY: {
          if ("layout/fragment_foreign_currency_0".equals(tag)) {
            return new FragmentForeignCurrencyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_foreign_currency is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTREGISTRATIONFORM: {
          if ("layout/fragment_registration_form_0".equals(tag)) {
            return new FragmentRegistrationFormBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_registration_form is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTSALEADDRESS: {
          if ("layout/fragment_sale_address_0".equals(tag)) {
            return new FragmentSaleAddressBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException(TextUtil.concat(tag, "The tag for fragment_sale_address is invalid. Received: "));
        }
      }
    }
    return null;
  }

  /**
   * Multi-view variant: returns null when views is null or empty, and reads the tag only from
   * views[0]. For a registered layout an untagged first view throws RuntimeException. Every other
   * path returns null, including a tagged first view of a registered layout, since no case here
   * constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a new one-element list naming the data-binding library's base adapters mapper as the
   * single dependency of this mapper.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in InnerBrLookup: 0 gives "_all", 1 gives "viewModel", and any other id gives
   * null because SparseArray.get returns null for absent keys.
   */
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Reverse of the tag check in getDataBinder. For example, "layout/fragment_sale_address_0" gives
   * R.layout.fragment_sale_address. A null tag returns 0 before the map is consulted.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing turns a tag absent from the map into 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys mirror the constants in BR, which use the values 0 and 1. The private constructor leaves
   * only the static table usable.
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private InnerBrLookup() {

    }
  }

  /**
   * Each key is the same string that the matching case in getDataBinder compares against, so
   * renaming a tag means changing both places. There are 14 entries, one for each registered
   * layout.
   */
  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/dialog_ereceipt_0", com.galmelor.posfiscal.R.layout.dialog_ereceipt);
      sKeys.put("layout/fragment_add_cashier_0", com.galmelor.posfiscal.R.layout.fragment_add_cashier);
      sKeys.put("layout/fragment_add_client_0", com.galmelor.posfiscal.R.layout.fragment_add_client);
      sKeys.put("layout/fragment_add_printer_0", com.galmelor.posfiscal.R.layout.fragment_add_printer);
      sKeys.put("layout/fragment_add_product_0", com.galmelor.posfiscal.R.layout.fragment_add_product);
      sKeys.put("layout/fragment_add_terminal_0", com.galmelor.posfiscal.R.layout.fragment_add_terminal);
      sKeys.put("layout/fragment_currency_0", com.galmelor.posfiscal.R.layout.fragment_currency);
      sKeys.put("layout/fragment_current_customer_registration_form_0", com.galmelor.posfiscal.R.layout.fragment_current_customer_registration_form);
      sKeys.put("layout/fragment_edit_address_form_0", com.galmelor.posfiscal.R.layout.fragment_edit_address_form);
      sKeys.put("layout/fragment_fiscalization_form_0", com.galmelor.posfiscal.R.layout.fragment_fiscalization_form);
      sKeys.put("layout/fragment_fiscalization_form_ready_0", com.galmelor.posfiscal.R.layout.fragment_fiscalization_form_ready);
      sKeys.put("layout/fragment_foreign_currency_0", com.galmelor.posfiscal.R.layout.fragment_foreign_currency);
      sKeys.put("layout/fragment_registration_form_0", com.galmelor.posfiscal.R.layout.fragment_registration_form);
      sKeys.put("layout/fragment_sale_address_0", com.galmelor.posfiscal.R.layout.fragment_sale_address);
    }

    private InnerLayoutIdLookup() {

    }
  }
}
