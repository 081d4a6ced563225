package security.keyparams;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of the algorithm parameter types here.
 */
public abstract class ParamsBase implements AlgorithmParameterSpec {
}
