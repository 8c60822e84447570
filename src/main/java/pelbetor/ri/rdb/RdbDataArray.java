package pelbetor.ri.rdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * The rows of T's table that meet a term, each as a T built from its key, in row order. A failing
 * query is printed and leaves the list empty.
 */
public class RdbDataArray<T extends RdbData> extends ArrayList<T> {

	public RdbDataArray(Class<T> cls, CompareTerm term, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
		try (Connection conn = sqlManager.getConnection(connectionPool)) {
			RdbData proto = cls.getConstructor().newInstance();
			PreparedStatement stmt = conn.prepareStatement("SELECT " + proto.getPrimaryKeyFields()[0] + " FROM " + proto.getTableName() + " WHERE " + term.getCondition());
			stmt.setString(1, term.getValue());
			ResultSet rset = stmt.executeQuery();
			while (rset.next()) add(RdbData.newInstance(cls, RdbData.keyOf(rset.getObject(1)), sqlManager, logonusername, connectionPool));
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
			clear();
		}
	}
}
