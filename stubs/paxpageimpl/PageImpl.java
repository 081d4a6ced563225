// Stand-in for the PAX terminal SDK's page API (renamed paxpageimpl.PageImpl): the page; setting its
// line adds that line below the others.
package paxpageimpl;

import java.util.ArrayList;
import java.util.List;

import paxpage.PageLine;
import paxpage.PrintPage;

public final class PageImpl implements PrintPage {

    private final List<PageLine> lines = new ArrayList<>();

    @Override
    public List<PageLine> getLines() {
        return lines;
    }

    /** The last line added. */
    public PageLine getLine() {
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    public void setLine(PageLine line) {
        lines.add(line);
    }
}
