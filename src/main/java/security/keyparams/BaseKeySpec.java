/*
 * Abstract key spec that carries the elliptic-curve domain parameters its subclasses share.
 */
package security.keyparams;

import java.security.spec.KeySpec;

public abstract class BaseKeySpec implements KeySpec {
    public final DomainParams domain;

    public BaseKeySpec(DomainParams domainParams) {
        this.domain = domainParams;
    }
}
