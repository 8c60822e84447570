package pelbetor.ri.oracle;

import java.util.ArrayList;

/**
 * One row's column values, in select order.
 */
public class RowData extends ArrayList<Object> {
}
