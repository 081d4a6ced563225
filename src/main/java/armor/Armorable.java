package armor;

/**
 * Turns an armored AcquirerTransactionId back into an object of the implementer's choosing.
 */
public interface Armorable {
  Object parse(AcquirerTransactionId armored);
}
