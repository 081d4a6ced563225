/*
 * Sets up type conversions for protocol value types and reads XML text into objects with the
 * Simple XML framework. The constructor configures and creates a Gson instance with a type adapter
 * for each protocol type. It then binds the same classes, in the same order, to ValueTransform or
 * EnumTransform instances in a RegistryMatcher kept in a final field. read0 builds a Persister
 * over that matcher on each call, so every read uses those bindings, and it turns any failure into
 * a RetailerMessageException naming the requested class.
 */
package serialization;

import app.codec.ValueTransform;

import encoding.ByteValue;

import app.gson.ConfigTypeAdapter;
import app.gson.StatusTypeAdapter;

import app.protocol.rtr.AmountTypeAdapter;
import app.protocol.rtr.TransactionType;
import app.protocol.rtr.SessionStatus;
import app.protocol.rtr.ReceiptTypeAdapter;
import app.protocol.rtr.TokenTypeAdapter;
import app.protocol.rtr.PeripheralType;
import app.protocol.rtr.ReceiptType;
import app.protocol.rtr.ErrorTypeAdapter;
import app.protocol.rtr.CurrencyTypeAdapter;
import app.protocol.rtr.CardEntryMode;
import app.protocol.rtr.DateTypeAdapter;
import app.protocol.rtr.ErrorCondition;
import app.protocol.rtr.PaymentTypeAdapter2;
import app.protocol.rtr.ReconciliationType;
import app.protocol.rtr.CardInputSource;
import app.protocol.rtr.LoyaltyTypeAdapter;
import app.protocol.rtr.BarcodeTypeAdapter;
import app.protocol.rtr.EnumTransform;
import app.protocol.rtr.ServiceLevel;
import app.protocol.rtr.MenuTypeAdapter;
import app.protocol.rtr.TerminalStatus;
import app.protocol.rtr.OutcomeTypeAdapter;
import app.protocol.rtr.OutcomeStatus;
import app.protocol.rtr.OutcomeStatusTypeAdapter;
import app.protocol.rtr.CardType;
import app.protocol.rtr.ResultTypeAdapter;
import app.protocol.rtr.AbortReason;
import app.protocol.rtr.SignatureTypeAdapter;
import app.protocol.rtr.AccountIdentifierType;
import app.protocol.rtr.TextTypeAdapter;
import app.protocol.rtr.InstalmentPlan;
import app.protocol.rtr.VersionTypeAdapter;
import app.protocol.rtr.ComponentProfile;
import app.protocol.rtr.WidgetTypeAdapter;
import app.protocol.rtr.ApprovalStatus;
import app.protocol.rtr.ZoneTypeAdapter;
import app.protocol.rtr.LoyaltyUnit;
import app.protocol.rtr.BatchTypeAdapter;
import app.protocol.rtr.MenuItemType;
import app.protocol.rtr.TextAlignment;
import app.protocol.rtr.DisplayTypeAdapter;
import app.protocol.rtr.DeviceTypeAdapter;
import app.protocol.rtr.ServiceRequestType;
import app.protocol.rtr.ServiceType;
import app.protocol.rtr.FilterTypeAdapter;
import app.protocol.rtr.FieldTypeAdapter;
import app.protocol.rtr.MessageCategory;
import app.protocol.rtr.AttendanceMode;
import app.protocol.rtr.CardholderVerificationMethod;
import app.protocol.rtr.HeaderTypeAdapter;
import app.protocol.rtr.FooterTypeAdapter;
import app.protocol.rtr.ImageTypeAdapter;
import app.protocol.rtr.ReportScope;
import app.protocol.rtr.ItemTypeAdapter;
import app.protocol.rtr.MessageKind;
import app.protocol.rtr.BarcodeSymbology;
import app.protocol.rtr.LineTypeAdapter;
import app.protocol.rtr.LayoutTypeAdapter;
import app.protocol.rtr.ContentType;
import app.protocol.rtr.TransformEnumN;
import app.protocol.rtr.KeyTypeAdapter;
import app.protocol.rtr.ListTypeAdapter;
import app.protocol.rtr.TransformEnumP;
import app.protocol.rtr.QueryTypeAdapter;
import app.protocol.rtr.TextHeight;
import app.protocol.rtr.SpacingTypeAdapter;
import app.protocol.rtr.TextStyle;
import app.protocol.rtr.UnitTypeAdapter;
import app.protocol.rtr.TenderType;
import app.protocol.rtr.CharWidth;
import app.protocol.rtr.CharWidthAdapter;
import app.protocol.rtr.CustomerTypeAdapter;
import app.protocol.rtr.CustomerType;
import app.protocol.rtr.PrinterStatusAdapter;
import app.protocol.rtr.Amount;

import app.serialization.RetailerMessageException;

import org.threeten.bp.LocalDateTime;

import com.google.gson.GsonBuilder;

import java.io.StringReader;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

public final class Serializer {

  /**
   * Maps each bound class to the Transform that Simple XML uses to turn its text into a value and
   * back; the constructor fills it completely before it is stored here.
   */
  public final RegistryMatcher matcher;

  /**
   * All setup happens here; read0 depends only on the matcher this constructor leaves in the
   * field.
   */
  public Serializer() {
    // Each registerTypeAdapter call pairs one class with one adapter instance. Adapter names do
    // not follow the class names (for example, TextAlignment is paired with DeviceTypeAdapter and
    // Amount with AmountTypeAdapter), so any change to one pairing must be checked line by line.
    new GsonBuilder()
        .registerTypeAdapter(ByteValue.class, new ConfigTypeAdapter())
        .registerTypeAdapter(LocalDateTime.class, new StatusTypeAdapter())
        .registerTypeAdapter(TextAlignment.class, new DeviceTypeAdapter())
        .registerTypeAdapter(CardholderVerificationMethod.class, new ImageTypeAdapter())
        .registerTypeAdapter(BarcodeSymbology.class, new LayoutTypeAdapter())
        .registerTypeAdapter(TextHeight.class, new SpacingTypeAdapter())
        .registerTypeAdapter(TextStyle.class, new UnitTypeAdapter())
        .registerTypeAdapter(CharWidth.class, new CustomerTypeAdapter())
        .registerTypeAdapter(CustomerType.class, new PrinterStatusAdapter())
        .registerTypeAdapter(Amount.class, new AmountTypeAdapter())
        .registerTypeAdapter(SessionStatus.class, new TokenTypeAdapter())
        .registerTypeAdapter(ReceiptType.class, new CurrencyTypeAdapter())
        .registerTypeAdapter(CardEntryMode.class, new DateTypeAdapter())
        .registerTypeAdapter(ErrorCondition.class, new PaymentTypeAdapter2())
        .registerTypeAdapter(CardInputSource.class, new BarcodeTypeAdapter())
        .registerTypeAdapter(ServiceLevel.class, new MenuTypeAdapter())
        .registerTypeAdapter(TerminalStatus.class, new OutcomeTypeAdapter())
        .registerTypeAdapter(CardType.class, new ResultTypeAdapter())
        .registerTypeAdapter(AccountIdentifierType.class, new TextTypeAdapter())
        .registerTypeAdapter(InstalmentPlan.class, new VersionTypeAdapter())
        .registerTypeAdapter(ApprovalStatus.class, new ZoneTypeAdapter())
        .registerTypeAdapter(LoyaltyUnit.class, new BatchTypeAdapter())
        .registerTypeAdapter(MenuItemType.class, new DisplayTypeAdapter())
        .registerTypeAdapter(ServiceRequestType.class, new FilterTypeAdapter())
        .registerTypeAdapter(MessageCategory.class, new HeaderTypeAdapter())
        .registerTypeAdapter(MessageKind.class, new LineTypeAdapter())
        .registerTypeAdapter(ContentType.class, new KeyTypeAdapter())
        .registerTypeAdapter(TenderType.class, new CharWidthAdapter())
        .registerTypeAdapter(TransactionType.class, new ReceiptTypeAdapter())
        .registerTypeAdapter(PeripheralType.class, new ErrorTypeAdapter())
        .registerTypeAdapter(OutcomeStatus.class, new OutcomeStatusTypeAdapter())
        .registerTypeAdapter(ComponentProfile.class, new WidgetTypeAdapter())
        .registerTypeAdapter(ServiceType.class, new FieldTypeAdapter())
        .registerTypeAdapter(AttendanceMode.class, new FooterTypeAdapter())
        .registerTypeAdapter(ReportScope.class, new ItemTypeAdapter())
        .registerTypeAdapter(TransformEnumP.class, new QueryTypeAdapter())
        .registerTypeAdapter(AbortReason.class, new SignatureTypeAdapter())
        .registerTypeAdapter(ReconciliationType.class, new LoyaltyTypeAdapter())
        .registerTypeAdapter(TransformEnumN.class, new ListTypeAdapter())
        .create();

    // A local matcher is built up and assigned to the final field only after every bind has run,
    // so the field is written exactly once.
    RegistryMatcher matcher = new RegistryMatcher();
    // ValueTransform instances get one distinct number per class, from ByteValue at 0 to
    // PeripheralType at 29, in the order of the Gson registrations above.
    matcher.bind(ByteValue.class, new ValueTransform(0));
    // The bound class is the org.threeten.bp LocalDateTime imported above, not the java.time type.
    matcher.bind(LocalDateTime.class, new ValueTransform(1));
    matcher.bind(TextAlignment.class, new ValueTransform(2));
    matcher.bind(CardholderVerificationMethod.class, new ValueTransform(3));
    matcher.bind(BarcodeSymbology.class, new ValueTransform(4));
    matcher.bind(TextHeight.class, new ValueTransform(5));
    matcher.bind(TextStyle.class, new ValueTransform(6));
    matcher.bind(CharWidth.class, new ValueTransform(7));
    matcher.bind(CustomerType.class, new ValueTransform(8));
    matcher.bind(Amount.class, new ValueTransform(9));
    matcher.bind(SessionStatus.class, new ValueTransform(10));
    matcher.bind(ReceiptType.class, new ValueTransform(11));
    matcher.bind(CardEntryMode.class, new ValueTransform(12));
    matcher.bind(ErrorCondition.class, new ValueTransform(13));
    matcher.bind(CardInputSource.class, new ValueTransform(14));
    matcher.bind(ServiceLevel.class, new ValueTransform(15));
    matcher.bind(TerminalStatus.class, new ValueTransform(16));
    matcher.bind(CardType.class, new ValueTransform(17));
    matcher.bind(AccountIdentifierType.class, new ValueTransform(18));
    matcher.bind(InstalmentPlan.class, new ValueTransform(19));
    matcher.bind(ApprovalStatus.class, new ValueTransform(20));
    matcher.bind(LoyaltyUnit.class, new ValueTransform(21));
    matcher.bind(MenuItemType.class, new ValueTransform(22));
    matcher.bind(ServiceRequestType.class, new ValueTransform(23));
    matcher.bind(MessageCategory.class, new ValueTransform(24));
    matcher.bind(MessageKind.class, new ValueTransform(25));
    matcher.bind(ContentType.class, new ValueTransform(26));
    matcher.bind(TenderType.class, new ValueTransform(27));
    matcher.bind(TransactionType.class, new ValueTransform(28));
    matcher.bind(PeripheralType.class, new ValueTransform(29));
    // EnumTransform numbers run from 0 to 8 but do not follow line order: OutcomeStatus gets 1,
    // AbortReason 2 and ReconciliationType 0, so each number goes with its class, not its
    // position.
    matcher.bind(OutcomeStatus.class, new EnumTransform(1));
    matcher.bind(ComponentProfile.class, new EnumTransform(3));
    matcher.bind(ServiceType.class, new EnumTransform(4));
    matcher.bind(AttendanceMode.class, new EnumTransform(5));
    matcher.bind(ReportScope.class, new EnumTransform(6));
    matcher.bind(TransformEnumP.class, new EnumTransform(8));
    matcher.bind(AbortReason.class, new EnumTransform(2));
    matcher.bind(ReconciliationType.class, new EnumTransform(0));
    matcher.bind(TransformEnumN.class, new EnumTransform(7));
    this.matcher = matcher;
  }

  /**
   * Parses the XML from reader as an instance of type, using the bindings in matcher for values of
   * the bound classes. Each call makes a new Persister while sharing the same matcher. Any
   * exception from the parse, such as malformed XML or a missing required element, is wrapped.
   */
  public final Object read0( Class<?> type, StringReader reader ) {
      try {
          Persister serializer = new Persister(matcher);
          // The result is an Object built as type, and the caller must cast it.
          return serializer.read(type,reader);
      } catch (Exception e) {
          // getSimpleName drops the package, so a failed read of app.Foo gives the message Cannot
          // read Foo, and the original exception stays attached as the cause.
          throw new RetailerMessageException("Cannot read " + type.getSimpleName(),e);
      }
  }

}
