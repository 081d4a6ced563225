/*
 * Holds the payload of a response, in which each of the three kinds is optional and stays null
 * when absent from the JSON or XML. Simple XML fills it through the constructor, pairing each
 * parameter with the field annotated with the same element name, so names must stay aligned in
 * both places.
 */
package app.protocol.rtr;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

public final class ResponseEnvelope {
    @SerializedName("PaymentResponse")
    @Element(name = "PaymentResponse", required = false)
    private final PaymentResponse paymentResponse;
    @SerializedName("ReversalResponse")
    @Element(name = "ReversalResponse", required = false)
    private final RTRReversalResponse reversalResponse;
    @SerializedName("CardAcquisitionResponse")
    @Element(name = "CardAcquisitionResponse", required = false)
    private final RTRCardAcquisitionResponse cardAcquisitionResponse;

    public ResponseEnvelope(
            @Element(name = "PaymentResponse",     required = false) final PaymentResponse paymentResponse,
            @Element(name = "ReversalResponse",    required = false) final RTRReversalResponse reversalResponse,
            @Element(name = "CardAcquisitionResponse", required = false) final RTRCardAcquisitionResponse cardAcquisitionResponse
    ) {
        this.paymentResponse = paymentResponse;
        this.reversalResponse = reversalResponse;
        this.cardAcquisitionResponse = cardAcquisitionResponse;
    }
}
