/*
 * Abstract type that adds no members to ParamsBase and only serves as a base for subclasses.
 */
package security.keyparams;

public abstract class AbstractParams extends ParamsBase {}
