// Stand-in for the PAX payment SDK: base class of the requests sent to the PAX payment app.
package paxclient;

public abstract class PaxRequest {
}
