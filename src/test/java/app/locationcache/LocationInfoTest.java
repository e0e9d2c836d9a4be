/*
 * Checks by reflection how LocationInfo's annotations map a filled row. It reads the DbTable name
 * and, for each DbColumn field, the column name, type code and current value, as a persister would
 * see them.
 */
package app.locationcache;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationInfoTest {

    @Test
    public void mapsFilledRowToTableAndColumns() throws Exception {
        LocationInfo info = new LocationInfo();
        info.setSource("gps");
        info.setTimestamp(1234L);
        info.setProductKey("key");
        info.setAmapLocation(new AMapLocation("gps"));

        // what a persister reads: column name to type and value
        Map<String, String> columns = new TreeMap<>();
        for (Field field : LocationInfo.class.getDeclaredFields()) {
            DbColumn column = field.getAnnotation(DbColumn.class);
            if (column != null) {
                field.setAccessible(true);
                // TreeMap keeps the columns sorted by name, so the expected string does not depend
                // on the order getDeclaredFields returns.
                columns.put(column.name(), column.type() + ":" + field.get(info));
            }
        }

        assertEquals("c", LocationInfo.class.getAnnotation(DbTable.class).name());
        // Only three fields carry DbColumn. The location object appears in no column, so it is
        // checked through its getter instead.
        assertEquals("{a2=6:key, a3=5:1234, a4=6:gps}", columns.toString());
        assertEquals("gps", info.getAmapLocation().getProvider());
    }
}
