/*
 * Models a point-of-sale order in memory, with its header fields, top-level items, charges kept as
 * notes, payments, discounts, tax totals and contacts. reload() rebuilds this state from SQLite
 * one table after another, and it back-links each loaded child to this order. The lookup helpers
 * then scan those lists. They pick entries by their active flag and by numeric chargeType codes.
 * Several list getters create an empty list on first use, so callers never see null. Other methods
 * queue a trial print job, derive a secondary order number from configuration, and build a
 * signature string from the name, sequence number and ids.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.callback.ArrayCallback;
import com.galmelor.poslib.PosApplication;
import app.database.AppConstants;
import app.db.AppDatabaseHelper;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.ConfigStore;
import app.format.CryptoHelper;
import format.LogConfig;
import app.receipt2.KeyComparator;
import time.Clock;
import app.storage.CursorMapper;
import app.storage.DbSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The fields are public, and CursorMapper readers fill them directly (readPrediction receives
 * this). ArrayCallback supplies the dispatch entry point, which takes its arguments as an untyped
 * array.
 */
public final class Order extends BaseRecord implements AppConstants, ArrayCallback {
  public double amount;
  public Date closedAt;
  public Date createdAt;
  public Date dueDate;
  public User2 kitchenPrinter;
  public User2 labelPrinter;
  public User2 receiptPrinter;
  public String signature;
  public int revision;
  public String remarks;
  public Cash table;
  public Session room;
  public User2 session;
  /**
   * Once setItems has run, this holds only parentless items. Being copy-on-write, each iterator
   * walks a snapshot, so concurrent edits don't disturb a running loop.
   */
  public CopyOnWriteArrayList items = new CopyOnWriteArrayList<>();
  public PaymentMethod bill;
  public int sequenceNumber;
  public Integer status;
  public int flags;
  /**
   * The nullable counters fall back in their getters: guestCount to 0, personCount to 1,
   * secondaryNumber to -1.
   */
  public Integer guestCount;
  public String name;
  public Integer personCount;
  public ArrayList<Payment> payments;
  public Double tip;
  /**
   * This cache is built by the first getContact call and then kept. reload does not clear it, so
   * its getContact calls only query the database while the cache is still null.
   */
  public HashMap contactsByRole;
  public int orderType;
  public Schedule2 reservation;
  public String terminalShortId;
  public Integer secondaryNumber;
  public String label;
  public String subtitle;
  public ArrayList taxTotals;
  public ArrayList notes;
  public ArrayList discounts;
  public double totalAmount;

  public Order() {
  }

  public Order(final UUID id) {
    this.id = id;
  }

  public final double getAmount() {
    return this.amount;
  }

  public final int getPersonCount() {
    return this.personCount == null ? 1 : this.personCount.intValue();
  }

  /**
   * Sums only payments that are active and not settled, then rounds with
   * AppUtils.roundTo2Decimals. For example, 12.50 active, 3.00 inactive and 5.00 active but
   * settled give 12.50. It returns 0 when payments was never loaded.
   */
  public final double getPaidTotal() {
    double paidTotal = 0;
    if (this.payments != null) {
      final Iterator iterator = this.payments.iterator();
      while (iterator.hasNext()) {
        final Payment payment;
        if ((payment = (Payment)iterator.next()).active && !payment.isSettled()) {
          paidTotal += payment.amount;
        }
      }
    }

    return AppUtils.roundTo2Decimals(paidTotal);
  }

  public final List getNotes() {
    if (this.notes == null) {
      this.notes = new ArrayList();
    }

    return this.notes;
  }

  /**
   * The first call loads every active order_clients row for this order and keys each one by its
   * kind, so a later row of the same kind replaces an earlier one. Each later call is a plain map
   * lookup and returns null for a role that has no row.
   */
  public final PostalAddress getContact(final OrderKind role) {
    if (this.contactsByRole == null) {
      final int logLevel = LogConfig.level;
      final String where = "order_id='" + this.id + "' AND active=1";
      final ArrayList contacts = new ArrayList();
      Cursor cursor = null;
      try {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("order_clients");
        builder.appendWhere(where);
        cursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.orderClientColumns, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
          contacts.add(CursorMapper.readContact(cursor));
        }
      } catch (Exception ex) {
        // Query errors are dropped here. The map below is still built from whatever rows were
        // read, and because it is then non-null, the query is not retried.
        ex.toString();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      this.contactsByRole = new HashMap();
      final Iterator iterator = contacts.iterator();
      while (iterator.hasNext()) {
        final PostalAddress contact = (PostalAddress)iterator.next();
        this.contactsByRole.put(contact.kind, contact);
      }
    }

    return (PostalAddress)this.contactsByRole.get(role);
  }

  /**
   * Returns the first active note of chargeType 3 whose orderItem equals the given item, or null
   * if there is none. Each note is cast to OrderCharge.
   */
  public final OrderCharge findAdjustmentFor(final OrderItem item) {
    final Iterator iterator = this.getNotes().iterator();

    while (iterator.hasNext()) {
      final OrderCharge note;
      if ((note = (OrderCharge)iterator.next()).active && 3 == note.chargeType && note.orderItem.equals(item)) {
        return note;
      }
    }

    return null;
  }

  /**
   * With activeOnly, keeps active top-level items. Without it, keeps top-level items that are not
   * takeaway, whether they are active or not. Both paths return a fresh list, so the caller may
   * change it freely.
   */
  public final ArrayList<OrderItem> filterItems(final boolean activeOnly) {
    final ArrayList<OrderItem> list = new ArrayList<>();
    final Iterator iterator = this.items.iterator();

    while (iterator.hasNext()) {
      final OrderItem orderItem = (OrderItem)iterator.next();
      if (activeOnly && orderItem.active && null == orderItem.parent) {
        list.add(orderItem);
        continue;
      }

      if (!activeOnly && null == orderItem.parent && !orderItem.isTakeaway()) {
        list.add(orderItem);
      }
    }
    return list;
  }

  public final int getSequenceNumber() {
    return this.sequenceNumber;
  }

  /**
   * Returns the first active note of chargeType 2, in the list's current order.
   */
  public final OrderCharge findPrepayment() {
    final Iterator iterator = this.getNotes().iterator();

    while (iterator.hasNext()) {
      final OrderCharge note;
      if ((note = (OrderCharge)iterator.next()).active && 2 == note.chargeType) {
        return note;
      }
    }

    return null;
  }

  public final Collection getPayments() {
    if (this.payments == null) {
      this.payments = new ArrayList();
    }
    return this.payments;
  }

  /**
   * This sorts the shared notes list in place with KeyComparator(3) before scanning. The first
   * match therefore follows that ordering, and every other user of getNotes sees the reordered
   * list. A match must be active, have chargeType 1 and have no orderItem.
   */
  public final OrderCharge findOpenPayment() {
    Collections.sort(this.getNotes(), new KeyComparator(3));
    final Iterator iterator = this.getNotes().iterator();

    while (iterator.hasNext()) {
      final OrderCharge orderCharge;
      if ((orderCharge = (OrderCharge)iterator.next()).active && 1 == orderCharge.chargeType && null == orderCharge.orderItem) {
        return orderCharge;
      }
    }

    return null;
  }

  public final int getSecondaryNumber() {
    // A value of -1 stands for "no secondary number". assignSecondaryNumber also stores -1 for an
    // unknown mode.
    return (this.secondaryNumber == null) ? -1 : this.secondaryNumber.intValue();
  }

  public final int getGuestCount() {
    return (this.guestCount == null) ? 0 : this.guestCount.intValue();
  }

  /**
   * Only two codes are remapped: 10 becomes 4 and 11 becomes 3. Any other orderType, such as 2, is
   * returned as it is.
   */
  public final int getOrderTypeCode() {
    if (this.orderType == 10) {
      return 4;
    }
    if (this.orderType == 11) {
      return 3;
    }
    return this.orderType;
  }

  public final Collection getTaxTotals() {
    if (this.taxTotals == null) {
      this.taxTotals = new ArrayList();
    }

    return this.taxTotals;
  }

  public final String getName() {
    if (this.name == null) {
      return "";
    }

    return this.name;
  }

  /**
   * An order without an id shows dashes. A sequenceNumber of -1 leaves the number off. For
   * example, "Table" with 7 gives "Table 7", while a null name with 7 gives " 7", because getName
   * yields "".
   */
  public final String getDisplayName() {
    if (this.isNew()) {
      return "-------";
    }

    if (this.sequenceNumber != -1) {
      return String.format(Locale.ENGLISH, "%s %d", this.getName(), this.sequenceNumber);
    }

    return String.format(Locale.ENGLISH, "%s", this.getName());
  }

  /**
   * True as soon as an active top-level item has a quantity other than 1. It returns false when
   * there are no active top-level items.
   */
  public final boolean hasPendingItems() {
    final ArrayList filterItems;
    if ((filterItems = this.filterItems(true)).isEmpty()) {
      return false;
    }

    final Iterator iterator = filterItems.iterator();

    while (iterator.hasNext()) {
      final OrderItem orderItem;
      if ((orderItem = (OrderItem)iterator.next()).active && 1 != orderItem.getQuantity()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Works the same way as hasPendingItems, but tests course instead: any active top-level item
   * whose course is not 1 makes it true.
   */
  public final boolean hasUnfinishedItems() {
    final ArrayList filterItems;
    if ((filterItems = this.filterItems(true)).isEmpty()) {
      return false;
    }

    final Iterator iterator = filterItems.iterator();

    while (iterator.hasNext()) {
      final OrderItem orderItem;
      if ((orderItem = (OrderItem)iterator.next()).active && 1 != orderItem.course) {
        return true;
      }
    }

    return false;
  }

  public final boolean hasSession() {
    return this.session != null;
  }

  /**
   * Applies the same active and unsettled filter as getPaidTotal, but stops at the first payment
   * above zero.
   */
  public final boolean hasPositivePayments() {
    if (this.payments != null) {
      final Iterator iterator = this.payments.iterator();

      while (iterator.hasNext()) {
        final Payment payment;
        if ((payment = (Payment)iterator.next()).active && !payment.isSettled() && 0.0 < payment.amount) {
          return true;
        }
      }
    }

    return false;
  }

  public final boolean hasStatus() {
    return this.status != null;
  }

  @Override
  public final void dispatch(final Object... array) {
    final User2 user = (User2)array[0];
    final PosApplication posApplication = (PosApplication)array[1];

    final PrintJob[] jobs = new PrintJob[1];
    final PrintJob job = new PrintJob(UUID.randomUUID());
    job.receiptStatus = 5;
    job.order = this;
    final Date date = job.createdAt = Clock.now();
    job.user = user;
    job.copies = 1;
    job.terminalShortId = posApplication.getTerminalShortId();
    job.type = PrintJobType.trial;
    jobs[0] = job;
    job.save(date);

    CursorMapper.insertPrintEvents(posApplication, Arrays.asList(jobs));
  }

  /**
   * Only the no-argument constructor leaves id null. reload and computeSignature both need a
   * non-null id.
   */
  public final boolean isNew() {
    return this.id == null;
  }

  /**
   * Fills this order from the database, with id as a precondition. The order of steps matters:
   * items come first so that ingredient and discount rows can be attached to them by id. Contacts,
   * printers, tax totals, the reservation, notes, payments, the table and the room follow.
   */
  public final void reload() {
    final int logLevel = LogConfig.level;
    System.currentTimeMillis();

    Cursor orderCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("orders");
      builder.appendWhere("id = \"" + this.id.toString() + "\"");
      orderCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.orderColumns, null, null, null, null, null);
      if (orderCursor.moveToFirst()) {
        // If no row matches, the header fields keep their previous values.
        CursorMapper.readPrediction(orderCursor, this);
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (orderCursor != null) {
        orderCursor.close();
      }
    }

    // The list returned by loadItems goes through setItems, so only parentless items stay in
    // items.
    this.setItems(CursorMapper.loadItems(this, null));
    // Items indexed by id, used below to attach ingredients and discounts
    final HashMap hashMap = new HashMap();
    // Plain items have no sub-items and are neither sets nor roots. They are kept out of the map
    // given to the second loadItems call and merged back afterwards, so that the ingredient and
    // discount lookups below find every top-level item.
    final HashMap plainItems = new HashMap();
    final Iterator iterator = this.items.iterator();
    while (iterator.hasNext()) {
      final OrderItem orderItem = (OrderItem)iterator.next();
      if (orderItem.getSubItems().isEmpty() && !orderItem.isSet() && !orderItem.isRootItem()) {
        plainItems.put(orderItem.id, orderItem);
        continue;
      }
      hashMap.put(orderItem.id, orderItem);
    }
    CursorMapper.loadItems(this, hashMap);
    hashMap.putAll(plainItems);

    // Back-links each item and its direct sub-items to this order. Deeper levels are not walked
    // here.
    final Iterator itemIterator = this.items.iterator();
    while (itemIterator.hasNext()) {
      final OrderItem orderItem = (OrderItem)itemIterator.next();
      orderItem.order = this;
      final Iterator subIterator = orderItem.getSubItems().iterator();
      while (subIterator.hasNext()) {
        ((OrderItem)subIterator.next()).order = this;
      }
    }

    Cursor ingredientCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      // This cache lives for one reload, so DbSchema.findTax runs once per distinct tax id. The
      // rows come in created_at order, so charges are appended to each item in the order they were
      // created.
      final HashMap taxes = new HashMap();
      builder.setTables("order_item_ingredients");
      builder.appendWhere("order_id = \"" + this.id + "\" ");
      ingredientCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.orderIngredientColumns, null, null, null, null, "created_at ASC");
      while (ingredientCursor.moveToNext()) {
        final OrderItemShare share = CursorMapper.readOrder(ingredientCursor);
        final Entity tax = share.tax;
        if (tax != null) {
          final UUID taxId = tax.id;
          if (taxId != null) {
            Tax2 cachedTax = (Tax2)taxes.get(taxId);
            if (cachedTax == null) {
              cachedTax = DbSchema.findTax(share.tax.id);
              taxes.put(share.tax.id, cachedTax);
            }
            share.tax = cachedTax;
          }
        }
        // A share whose item is not in the map is read but attached to no item.
        final OrderItem orderItem = (OrderItem)hashMap.get(share.orderItem.id);
        if (orderItem != null) {
          orderItem.getCharges().add(share);
          share.orderItem = orderItem;
        }
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (ingredientCursor != null) {
        ingredientCursor.close();
      }
    }

    final String discountWhere = "order_id = \"" + this.id + "\"";
    final ArrayList appliedDiscounts = new ArrayList();
    Cursor discountCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("applied_discounts");
      builder.appendWhere(discountWhere);
      discountCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.discountColumns, null, null, null, null, null, null);
      while (discountCursor.moveToNext()) {
        appliedDiscounts.add(CursorMapper.readDiscount(discountCursor));
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (discountCursor != null) {
        discountCursor.close();
      }
    }

    // Each discount is attached to its item when that item is in the map. If the item has no list
    // yet, a new list is created and nothing is deactivated. Otherwise an active discount
    // deactivates every earlier one on that item. For example, active rows A then B for the same
    // item leave A inactive and B active.
    final Iterator discountIterator = appliedDiscounts.iterator();
    while (discountIterator.hasNext()) {
      final AppliedDiscount obj2 = (AppliedDiscount)discountIterator.next();
      final Entity target = obj2.orderItem;
      if (target != null) {
        final OrderItem orderItem3 = (OrderItem)hashMap.get(target.id);
        if (orderItem3 != null) {
          final Collection itemDiscounts = orderItem3.discounts;
          if (itemDiscounts == null) {
            orderItem3.discounts = new ArrayList();
          }
          else if (obj2.active) {
            final Iterator iterator3 = itemDiscounts.iterator();
            while (iterator3.hasNext()) {
              ((AppliedDiscount)iterator3.next()).active = false;
            }
          }
          orderItem3.discounts.add(obj2);
          obj2.orderItem = orderItem3;
          continue;
        }
      }

      // Discounts with no item, or whose item is not in the map, become order-level. A non-pending
      // active one deactivates every other non-pending entry already listed and leaves pending
      // ones alone. The list is appended to rather than replaced, and contains() stops an equal
      // entry from being added twice.
      final ArrayList orderDiscounts = this.discounts;
      if (orderDiscounts == null) {
        this.discounts = new ArrayList();
      }
      else if (!obj2.pending && obj2.active) {
        final Iterator iterator4 = orderDiscounts.iterator();
        while (iterator4.hasNext()) {
          final AppliedDiscount obj3;
          if (!(obj3 = (AppliedDiscount)iterator4.next()).equals(obj2) && !obj3.pending) {
            obj3.active = false;
          }
        }
      }

      if (!this.discounts.contains(obj2)) {
        this.discounts.add(obj2);
      }
    }

    System.currentTimeMillis();

    // These three calls warm the contact cache; they query only if it is still null.
    this.getContact(OrderKind.client);
    this.getContact(OrderKind.invoice);
    this.getContact(OrderKind.recipient);

    // Each linked record that is set refreshes itself from the database.
    if (this.bill != null) {
      this.bill.loadFromDatabase();
    }
    if (this.receiptPrinter != null) {
      this.receiptPrinter.load();
    }
    if (this.labelPrinter != null) {
      this.labelPrinter.load();
    }
    if (this.kitchenPrinter != null) {
      this.kitchenPrinter.load();
    }

    final String taxWhere = "order_id = \"" + this.id + "\"";
    final ArrayList taxTotals = new ArrayList();
    Cursor taxCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("order_tax_totalizers");
      builder.appendWhere(taxWhere);
      taxCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.orderTaxColumns, null, null, null, null, null, null);
      while (taxCursor.moveToNext()) {
        taxTotals.add(CursorMapper.readTaxRow(taxCursor));
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (taxCursor != null) {
        taxCursor.close();
      }
    }
    // The tax totals list is replaced as a whole. The loop casts each row to Surcharge, so a row
    // of another type throws ClassCastException outside any try.
    this.taxTotals = taxTotals;
    final Iterator iterator5 = ((ArrayList)this.getTaxTotals()).iterator();
    while (iterator5.hasNext()) {
      ((Surcharge)iterator5.next()).getClass();
    }

    final Schedule2 reservation = this.reservation;
    // The reservation object is refreshed in place, but only when the order row linked one.
    if (reservation != null) {
      Cursor reservationCursor = null;
      try {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("order_reservations");
        builder.appendWhere("id = \"" + reservation.id.toString() + "\"");
        reservationCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.reservationColumns, null, null, null, null, null);
        if (reservationCursor.moveToFirst()) {
          CursorMapper.bindReservation(reservationCursor, reservation);
        }
      } catch (Exception ex) {
        ex.toString();
      } finally {
        if (reservationCursor != null) {
          reservationCursor.close();
        }
      }
    }

    final String noteWhere = "order_id = \"" + this.id + "\"";
    final ArrayList notes = new ArrayList();
    Cursor noteCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("notes");
      builder.appendWhere(noteWhere);
      noteCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.noteColumns, null, null, null, null, null, null);
      while (noteCursor.moveToNext()) {
        notes.add(CursorMapper.readNote(noteCursor));
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (noteCursor != null) {
        noteCursor.close();
      }
    }
    // Each note gets its order back-link before the list replaces notes.
    final Iterator noteIterator = notes.iterator();
    while (noteIterator.hasNext()) {
      ((OrderCharge)noteIterator.next()).order = this;
    }
    this.notes = notes;

    final String paymentWhere = "order_id = \"" + this.id + "\"";
    final ArrayList payments = new ArrayList();
    Cursor paymentCursor = null;
    try {
      final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables("payments");
      builder.appendWhere(paymentWhere);
      paymentCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.paymentColumns, null, null, null, null, null, null);
      while (paymentCursor.moveToNext()) {
        payments.add(CursorMapper.readItemRow(paymentCursor));
      }
    } catch (Exception ex) {
      ex.toString();
    } finally {
      if (paymentCursor != null) {
        paymentCursor.close();
      }
    }
    final Iterator iterator6 = payments.iterator();
    // Like the tax loop, this cast makes any row that is not a Payment throw before payments is
    // replaced.
    while (iterator6.hasNext()) {
      ((Payment)iterator6.next()).getClass();
    }
    this.payments = payments;

    final Cash table = this.table;
    // The table and the room are refreshed in place from their own tables. If no row is found,
    // their fields stay as they were.
    if (table != null) {
      Cursor tableCursor = null;
      try {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("tables");
        builder.appendWhere("id = \"" + table.id.toString() + "\"");
        tableCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.tableColumns, null, null, null, null, null);
        if (tableCursor.moveToFirst()) {
          CursorMapper.readSimpleRecord(tableCursor, table);
        }
      } catch (Exception ex) {
        ex.toString();
      } finally {
        if (tableCursor != null) {
          tableCursor.close();
        }
      }
    }

    final Session room = this.room;
    if (room != null) {
      Cursor roomCursor = null;
      try {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("rooms");
        builder.appendWhere("id = \"" + room.id.toString() + "\"");
        roomCursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.roomColumns, null, null, null, null, null);
        if (roomCursor.moveToFirst()) {
          CursorMapper.bindRoom(roomCursor, room);
        }
      } catch (Exception ex) {
        ex.toString();
      } finally {
        if (roomCursor != null) {
          roomCursor.close();
        }
      }
    }
    System.currentTimeMillis();
  }

  public final void setKitchenPrinter(final User2 kitchenPrinter) {
    this.kitchenPrinter = kitchenPrinter;
  }

  /**
   * Keeps only parentless items, in a fresh list. Because items is reassigned rather than changed,
   * any loop already iterating the old list runs on unaffected.
   */
  public final void setItems(final ArrayList list) {
    final CopyOnWriteArrayList topLevelItems = new CopyOnWriteArrayList();
    final Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      final OrderItem orderItem;
      if (null == (orderItem = (OrderItem)iterator.next()).parent) {
        topLevelItems.add(orderItem);
      }
    }
    this.items = topLevelItems;
  }

  public final void setSequenceNumber(final int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * The mode comes from pref_secondary_order_mod and defaults to 0. Mode 0 gives prefix*100 plus
   * nextOrderNumber(100) modulo 100, so prefix 3 with 1257 gives 357. Mode 1 uses 1000 instead, so
   * the same inputs give 3257. Any other mode stores -1. A config value that is not numeric makes
   * parseInt throw NumberFormatException, which is not caught.
   */
  public final void assignSecondaryNumber(final PosApplication posApplication) {
    final ExecutorService executor = AppUtils.executor;
    final String configValue = ConfigStore.getConfigValue("config_settings.ini", "pref_secondary_order_mod");
    final int n2 = 0;
    final int mode;
    if (configValue != null) {
      mode = Integer.parseInt(configValue);
    }
    else {
      mode = 0;
    }

    final int number;
    if (mode == 0) {
      final String prefixValue = ConfigStore.getConfigValue("config_settings.ini", "pref_secondary_order_no_prefix");
      final int prefix = (prefixValue != null ? Integer.parseInt(prefixValue) : n2) * 100;
      final int suffix = AppUtils.nextOrderNumber(100, posApplication) % 100;
      number = suffix + prefix;
    } else if (mode != 1) {
      number = -1;
    } else {
      final String prefixValue = ConfigStore.getConfigValue("config_settings.ini", "pref_secondary_order_no_prefix");
      final int prefix = (prefixValue != null ? Integer.parseInt(prefixValue) : n2) * 1000;
      final int suffix = AppUtils.nextOrderNumber(1000, posApplication) % 1000;
      number = suffix + prefix;
    }

    this.secondaryNumber = number;
  }

  public final void computeSignature(final PosApplication posApplication) {
    try {
      // The checksum comes from CryptoHelper.crc16 over the current location's id string. It is
      // XORed into all three encoded parts.
      final int checksum = CryptoHelper.crc16(posApplication.getCurrentLocation().id.toString().getBytes());

      // There are three parts. The digits of the name, such as 12 from "Table 12", XOR the
      // checksum are encoded in 3 chars. The sequence number XOR the checksum takes 4 chars. The
      // checksum XOR the crc16 of this order's id takes 3 chars. reorganizeChars then rearranges
      // the joined string.
      this.signature = CryptoHelper.reorganizeChars(CryptoHelper.encodeBase50(Integer.valueOf(this.getName().replaceAll("\\D+", "")).intValue() ^ checksum, 3) + CryptoHelper.encodeBase50(this.sequenceNumber ^ checksum, 4) + CryptoHelper.encodeBase50(checksum ^ CryptoHelper.crc16(this.id.toString().getBytes()), 3));
    }
    catch (Exception ex) {
      // A name with no digits makes Integer.valueOf("") throw. The exception is caught here and
      // signature keeps its previous value.
      ex.toString();
    }
  }

  /**
   * Returns the first discount that is order-level, active and pending, or null if none qualifies.
   * A null discounts list yields null without creating the list.
   */
  public final AppliedDiscount findPendingDiscount() {
    ArrayList list;
    if (this.discounts == null) {
      list = new ArrayList();
    }
    else {
      list = new ArrayList();
      final Iterator iterator = this.discounts.iterator();

      while (iterator.hasNext()) {
        final AppliedDiscount appliedDiscount;
        if ((appliedDiscount = (AppliedDiscount)iterator.next()).orderItem == null) {
          list.add(appliedDiscount);
        }
      }
    }

    final Iterator iterator2 = list.iterator();

    while (iterator2.hasNext()) {
      final AppliedDiscount appliedDiscount2;
      if ((appliedDiscount2 = (AppliedDiscount)iterator2.next()).active && appliedDiscount2.orderItem == null && appliedDiscount2.pending) {
        return appliedDiscount2;
      }
    }
    return null;
  }

  /**
   * Unlike getPaidTotal, this keeps settled payments as long as they are active. It also creates
   * the payments list if it is missing.
   */
  public final ArrayList<Payment> getActivePayments() {
    final ArrayList<Payment> list = new ArrayList<>();
    final Iterator iterator = ((ArrayList)this.getPayments()).iterator();
    while (iterator.hasNext()) {
      final Payment payment;
      if ((payment = (Payment)iterator.next()).active) {
        list.add(payment);
      }
    }
    return list;
  }

  public final String getSignature() {
    return this.signature;
  }

  /**
   * Tries the roles in this priority: recipient, catering, takeout, then preorder. It returns null
   * if none is present. All four lookups share the contact cache, so at most one query runs.
   */
  public final PostalAddress findPrimaryContact() {
    PostalAddress contact;
    if (null != (contact = this.getContact(OrderKind.recipient))) {
      return contact;
    }

    final PostalAddress contact2;
    if (null != (contact2 = this.getContact(OrderKind.catering))) {
      return contact2;
    }

    final PostalAddress contact3;
    if (null != (contact3 = this.getContact(OrderKind.takeout))) {
      return contact3;
    }
    return this.getContact(OrderKind.preorder);
  }
}
