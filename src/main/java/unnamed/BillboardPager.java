package unnamed;

/**
 * Pages through the AR view's billboard positions. Page n shows the positions
 * (n - 1) * rows + 1 to n * rows, one per screen row.
 */
public class BillboardPager {

    private int page;
    private int rowsPerPage;

    public BillboardPager(int page, int rowsPerPage) {
        this.page = page;
        this.rowsPerPage = rowsPerPage;
    }

    public void nextPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
        page++;
    }

    /** The first page is the lowest. */
    public void previousPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
        if (page > 1) page--;
    }

    public int getFirstPosition() {
        return (page - 1) * rowsPerPage + 1;
    }

    public int getLastPosition() {
        return page * rowsPerPage;
    }

    public boolean isOnCurrentPage(int position) {
        return position >= getFirstPosition() && position <= getLastPosition();
    }
}
