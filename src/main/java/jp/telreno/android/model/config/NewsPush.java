package jp.telreno.android.model.config;

import java.io.Serializable;
import java.util.List;

import y7.c_2;

public class NewsPush implements Serializable {
    @c_2("internal")
    private List<String> mInternalUrls;

    /**
     * Returns the held list as is. It may be null if never populated.
     */
    public List<String> getInternalUrls() {
        return mInternalUrls;
    }
}
