// Stand-in for the PAX terminal SDK's page API (renamed paxpage.PrintPage): a page of lines, top to
// bottom.
package paxpage;

import java.util.List;

public interface PrintPage {

    List<PageLine> getLines();
}
