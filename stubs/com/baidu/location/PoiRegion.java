/* Stand-in for the Baidu location SDK (not served; needs native code): the indoor place a location lies in. */
package com.baidu.location;

public class PoiRegion {

    private final String directionDesc;
    private final String tags;
    private final String name;

    public PoiRegion(String directionDesc, String tags, String name) {
        this.directionDesc = directionDesc;
        this.tags = tags;
        this.name = name;
    }

    public String getDerectionDesc() {
        return directionDesc;
    }

    public String getTags() {
        return tags;
    }

    public String getName() {
        return name;
    }
}
