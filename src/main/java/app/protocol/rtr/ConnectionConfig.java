/*
 * Immutable connection settings that Gson and Simple XML both map from the same element names.
 * Simple XML builds instances through the constructor, matching each annotated parameter to the
 * field annotation of the same name, so a name or required flag changed on one side must be
 * changed on the other as well.
 */
package app.protocol.rtr;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

public final class ConnectionConfig {
    /**
     * Only required element: Simple XML fails to read a document that omits ApiKey. The array is
     * stored exactly as passed in, not copied.
     */
    @SerializedName("ApiKey")
    @Element(name = "ApiKey",               required = true)
    private final byte[] apiKey;

    @SerializedName("TmsId")
    @Element(name = "TmsId",                required = false)
    private final String tmsId;

    @SerializedName("Endpoint")
    @Element(name = "Endpoint",             required = false)
    private final String endpoint;

    /**
     * Boxed so an absent Port stays null instead of defaulting to zero; the same holds for the two
     * Boolean flags below.
     */
    @SerializedName("Port")
    @Element(name = "Port",                 required = false)
    private final java.lang.Long port;

    @SerializedName("Suffix")
    @Element(name = "Suffix",               required = false)
    private final String suffix;

    @SerializedName("DatawireEnabled")
    @Element(name = "DatawireEnabled",      required = false)
    private final java.lang.Boolean datawireEnabled;

    @SerializedName("AcquirerDatawireEnabled")
    @Element(name = "AcquirerDatawireEnabled",   required = false)
    private final java.lang.Boolean acquirerDatawireEnabled;

    public ConnectionConfig(
            @Element(name = "ApiKey", required = true) final byte[] apiKey,
            @Element(name = "TmsId", required = false) final String tmsId,
            @Element(name = "Endpoint", required = false) final String endpoint,
            @Element(name = "Port", required = false) final java.lang.Long port,
            @Element(name = "Suffix", required = false) final String suffix,
            @Element(name = "DatawireEnabled", required = false) final java.lang.Boolean datawireEnabled,
            @Element(name = "AcquirerDatawireEnabled", required = false) final java.lang.Boolean acquirerDatawireEnabled
    ) {
        this.apiKey = apiKey;
        this.tmsId = tmsId;
        this.endpoint = endpoint;
        this.port = port;
        this.suffix = suffix;
        this.datawireEnabled = datawireEnabled;
        this.acquirerDatawireEnabled = acquirerDatawireEnabled;
    }
}
