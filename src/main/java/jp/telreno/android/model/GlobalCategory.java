/*
 * Pairs each category with a lowercase string value. convert maps a string back to its constant.
 */
package jp.telreno.android.model;

public enum GlobalCategory {
    News("news"),
    OnDemand("on_demand"),
    Live("live"),
    Japanese("japanese");

    private String mGlobalCategory;

    private GlobalCategory(String globalCategory) {this.mGlobalCategory = globalCategory;}

    public String getGlobalCategory() {
        return mGlobalCategory;
    }

    /**
     * Matches exactly and case-sensitively: "live" gives Live, but "Live" or any unknown string
     * falls back to News. A null category throws, because equals is called on it.
     */
    public static GlobalCategory convert(String category) {
        GlobalCategory global;
        if (category.equals(News.getGlobalCategory())) {
            global = News;
        } else if (category.equals(OnDemand.getGlobalCategory())) {
            global = OnDemand;
        } else if (category.equals(Live.getGlobalCategory())) {
            global = Live;
        } else if (category.equals(Japanese.getGlobalCategory())) {
            global = Japanese;
        } else {
            global = News;
        }
        return global;
    }

}
