/* Stand-in (stubs/, see README) of the maker's cast library com.lge.lgcast.common.transfer, which no registry serves: only the members the app calls. */
package com.lge.lgcast.common.transfer;

public final class RTPStreamerData {
    public enum VideoType {
        H264
    }
}
