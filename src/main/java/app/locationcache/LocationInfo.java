/*
 * Plain holder for one location record: the AMapLocation plus its source string, timestamp and
 * product key, each set and read through simple accessors. The class is annotated for table c, and
 * the source, timestamp and product key fields are annotated for columns a4, a3 and a2.
 */
package app.locationcache;

import com.amap.api.location.AMapLocation;

@DbTable(name = "c")
public class LocationInfo {
    @DbColumn(name = "a4", type = 6)
    private String source;
    @DbColumn(name = "a3", type = 5)
    private long timestamp;
    /**
     * This is the only field without a DbColumn annotation, so it is not among the mapped columns.
     */
    private AMapLocation amapLocation;
    @DbColumn(name = "a2", type = 6)
    private String productKey;

    /**
     * 获取定位信息
     */
    public final AMapLocation getAmapLocation() {
        return this.amapLocation;
    }

    /**
     * 设置定位时间
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 设置定位信息
     */
    public final void setAmapLocation(AMapLocation aMapLocation) {
        this.amapLocation = aMapLocation;
    }

    /**
     * 设置定位源
     */
    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * 获取定位源
     */
    public final String getSource() {
        return this.source;
    }

    /**
     * 设置product key
     */
    public final void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * 获取product key
     */
    public final String getProductKey() {
        return this.productKey;
    }

    /**
     * 获取定位时间
     */
    public final long getTimestamp() {
        return this.timestamp;
    }
}
