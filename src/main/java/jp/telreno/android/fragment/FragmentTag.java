/*
 * Lists named constants, one per screen or dialog name, with no fields or methods, so each
 * constant carries meaning only through its name and its declaration order.
 */
package jp.telreno.android.fragment;

public enum FragmentTag {
    Policy,
    UserInformation,
    LiveDetail,
    LiveDetailDialog,
    OnDemandAudioDetail,
    OnDemandCategoryDetail,
    OnDemandPlayListVideo,
    OnDemandProgramsDetail,
    OnDemandSearch,
    OnDemandVideoDetail,
    NewsMain,
    NewsSearch,
    OnDemandMain,
    LiveMain,
    JapaneseMain,
    ClosedCaptionDialog,
    EarthquakeSelectDialog,
    ErrorDialog
}
