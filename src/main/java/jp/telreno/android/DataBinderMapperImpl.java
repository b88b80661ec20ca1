/*
 * Maps Android layout resource ids and view tag strings to the data binding classes for 52
 * layouts. getDataBinder first turns a layout id into a dense code from 1 to 52 through
 * layoutIdToCode. It then picks a factory method by code range, and that method checks the root
 * view's tag against the one string expected for that layout before it constructs the binding.
 * getLayoutId goes the other way, from a tag string to a layout id, through the nested
 * TagToLayoutMap. The codes in the static table, the case labels in both factory methods and the
 * tag strings in both places must stay in step, because each lookup relies on the others.
 */
package jp.telreno.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.binding.SettingLanguageBinding;
import app.binding.InformationBinding;
import app.binding.NewsPlaybackBinding;
import app.binding.AppBarListImplBinding;
import app.binding.ToolbarBinding;
import app.binding.EarthquakeSettingsBinding;
import app.binding.PlayerControlsBinding4;
import app.binding.FrameBinding;
import app.binding.ToolbarDetailListBinding;
import app.binding.TabPagerLayoutBinding;
import app.binding.AudioPlayerListBindingImpl;
import binding.LiveTvEnglishBinding;
import app.binding.TabsPagerBinding;
import app.binding.NewsListBinding;
import app.binding.DetailListBinding;
import app.binding.RecyclerSwipeImplBinding;
import app.binding.TabsPagerImplBinding;
import app.binding.RefreshableListBinding;
import app.binding.OnDemandPlaylistBinding;
import app.binding.ListFragmentBinding;
import app.binding.DetailListBinding2;
import app.binding.AppBarAudioPlayerBinding;
import app.binding.SearchToolbarBindingImpl;
import binding.OnDemandVodDetailBinding;
import app.binding.SettingsMenuBinding;
import app.binding.LogoBinding;
import app.binding.SingleTextImplBinding;
import app.binding.MetaTextBinding;
import app.binding.TextItemBinding;
import app.binding.PlaylistItemBinding;
import app.binding.ItemInfoBinding;
import app.binding.ArticleItemBinding;
import app.binding.TextImageItemBinding;
import app.binding.ImageTextBindingImpl;
import binding.OnDemandPlaylistItemBinding;
import app.binding.ItemTagsBinding;
import app.binding.CastPlayerBinding;
import app.binding.SingleTextBinding;
import app.binding.InformationItemImplBinding;
import app.binding.NoContentBinding2;
import app.binding.ProgramItemBinding;
import app.binding.ThumbnailBinding;
import app.binding.LiveItemBinding;
import app.binding.MediaRouteButtonBinding;
import app.binding.VideoItemBinding;
import app.binding.OpenInBrowserBindingImpl;
import binding.OnDemandPlaylistDetailContentBinding;
import app.binding.ItemTextBinding;
import app.binding.OpenInBrowserItemBinding;
import app.binding.LinearContainerBinding;
import app.binding.ConstraintItemBinding;
import app.binding.PlayerControlsBinding3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Extends DataBinderMapper so the binding library can ask it for bindings. It holds no instance
 * state, only static tables, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id and valued by the dense code used in the switch statements.
   * SparseIntArray.get returns 0 for a missing key, so codes start at 1 and 0 means the layout is
   * not handled here.
   */
  private static final SparseIntArray layoutIdToCode;

  static {
    // The capacity 52 matches the number of put calls below. Each layout gets the next code in
    // order, from activity_change_language at 1 to view_video_player at 52.
    layoutIdToCode = new SparseIntArray(52);
    layoutIdToCode.put(R.layout.activity_change_language, 1);
    layoutIdToCode.put(R.layout.activity_information, 2);
    layoutIdToCode.put(R.layout.activity_main, 3);
    layoutIdToCode.put(R.layout.activity_program_alarms, 4);
    layoutIdToCode.put(R.layout.activity_settings, 5);
    layoutIdToCode.put(R.layout.dialog_select_earthquake, 6);
    layoutIdToCode.put(R.layout.fragment_audio_controller, 7);
    layoutIdToCode.put(R.layout.fragment_japanese_main, 8);
    layoutIdToCode.put(R.layout.fragment_live_detail, 9);
    layoutIdToCode.put(R.layout.fragment_live_main, 10);
    layoutIdToCode.put(R.layout.fragment_live_radio, 11);
    layoutIdToCode.put(R.layout.fragment_live_tv_english, 12);
    layoutIdToCode.put(R.layout.fragment_news_main, 13);
    layoutIdToCode.put(R.layout.fragment_ondemand_category, 14);
    layoutIdToCode.put(R.layout.fragment_ondemand_category_detail, 15);
    layoutIdToCode.put(R.layout.fragment_ondemand_large_content_list, 16);
    layoutIdToCode.put(R.layout.fragment_ondemand_main, 17);
    layoutIdToCode.put(R.layout.fragment_ondemand_playlist, 18);
    layoutIdToCode.put(R.layout.fragment_ondemand_playlist_video, 19);
    layoutIdToCode.put(R.layout.fragment_ondemand_programs, 20);
    layoutIdToCode.put(R.layout.fragment_ondemand_programs_detail, 21);
    layoutIdToCode.put(R.layout.fragment_ondemand_rod_detail, 22);
    layoutIdToCode.put(R.layout.fragment_ondemand_search, 23);
    layoutIdToCode.put(R.layout.fragment_ondemand_vod_detail, 24);
    layoutIdToCode.put(R.layout.fragment_settings, 25);
    layoutIdToCode.put(R.layout.fragment_splash, 26);
    layoutIdToCode.put(R.layout.list_live_cc_information_header, 27);
    layoutIdToCode.put(R.layout.list_live_now_on_air_item, 28);
    layoutIdToCode.put(R.layout.list_live_program_header, 29);
    layoutIdToCode.put(R.layout.list_live_program_item, 30);
    layoutIdToCode.put(R.layout.list_ondemand_item, 31);
    layoutIdToCode.put(R.layout.list_ondemand_large_content_item, 32);
    layoutIdToCode.put(R.layout.list_ondemand_playlist_suggestion_item, 33);
    layoutIdToCode.put(R.layout.ondemand_category_item, 34);
    layoutIdToCode.put(R.layout.ondemand_playlist_item, 35);
    layoutIdToCode.put(R.layout.ondemand_programs_item, 36);
    layoutIdToCode.put(R.layout.view_audio_player, 37);
    layoutIdToCode.put(R.layout.view_general_header, 38);
    layoutIdToCode.put(R.layout.view_information_item, 39);
    layoutIdToCode.put(R.layout.view_list_no_content, 40);
    layoutIdToCode.put(R.layout.view_live_detail_content, 41);
    layoutIdToCode.put(R.layout.view_live_detail_thumbnail, 42);
    layoutIdToCode.put(R.layout.view_live_now_on_air_header, 43);
    layoutIdToCode.put(R.layout.view_media_route_button, 44);
    layoutIdToCode.put(R.layout.view_ondemand_detail_content, 45);
    layoutIdToCode.put(R.layout.view_ondemand_list_header, 46);
    layoutIdToCode.put(R.layout.view_ondemand_playlist_detail_content, 47);
    layoutIdToCode.put(R.layout.view_ondemand_programs_detail_content, 48);
    layoutIdToCode.put(R.layout.view_open_in_browser, 49);
    // view_program_alarm_header at 50 is the last code in the first group of 50, so its binding is
    // still built by createBindingForLayout.
    layoutIdToCode.put(R.layout.view_program_alarm_header, 50);
    // view_program_alarm_item at 51 is the first code past the first group of 50, so its binding
    // is built by createBindingForExtraLayout instead.
    layoutIdToCode.put(R.layout.view_program_alarm_item, 51);
    // A layout added after this one would take code 53. That still falls in the second group in
    // getDataBinder, because (53 - 1) / 50 = 1, and it would need a new case in
    // createBindingForExtraLayout.
    layoutIdToCode.put(R.layout.view_video_player, 52);
  }

  /**
   * Builds a fresh list on each call with one entry, the base adapters mapper from the binding
   * library. The list is sized 1 because nothing else is added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null when the layout id is not in layoutIdToCode. For a known layout, the root view
   * must carry a non-null tag, or a RuntimeException is thrown before any binding is built.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key gives 0 from SparseIntArray, and the next check treats 0 as unknown.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before dispatch because both factory methods compare it against the exact
      // string expected for the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // This throws a RuntimeException, not the IllegalArgumentException of the factory methods,
        // so a missing tag and a wrong tag surface as different exception types.
        throw new RuntimeException("view must have a tag");
      }
      // Codes are handled in groups of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        // Codes 1 to 50 give (code - 1) / 50 = 0. For example, code 50 gives 49 / 50 = 0 and goes
        // to createBindingForLayout.
        case 0: {
          return createBindingForLayout(component, view, localizedLayoutId, tag);
        }
        // Codes 51 to 100 land here; code 52 gives 51 / 50 = 1. Only 51 and 52 have cases, so any
        // other code in this range returns null from the extra method.
        case 1: {
          return createBindingForExtraLayout(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layouts, and for codes of 101 or more, since no case handles a group
    // index of 2 or above.
    return null;
  }

  /**
   * Returns null for a null or empty array before touching views[0], which would otherwise throw
   * ArrayIndexOutOfBoundsException. For a known layout it only checks that the first view has a
   * tag. No binding is built for any layout, so the result is null whenever no exception is
   * thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not in the table, and the tag
    // check is skipped.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the tags of later views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag such as "layout/activity_main_0" to its R.layout id. It
   * returns 0 for a null tag and for any tag not in the table, so 0 doubles as not found.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // TagToLayoutMap is a separate nested class, so Java initializes its 52-entry map only when it
    // is first touched here, not when this mapper class is loaded.
    Integer tmpCode = TagToLayoutMap.tagToLayoutId.get(tag);
    // The null check comes before unboxing because unboxing a null Integer would throw
    // NullPointerException.
    return tmpCode == null ? 0 : tmpCode;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bindings notify their variables by number only, so no names are kept here.
    return null;
  }

  /**
   * Handles codes 1 to 50 as assigned in layoutIdToCode. Each case accepts exactly one tag, built
   * as "layout/" plus the layout name plus "_0", and otherwise throws IllegalArgumentException
   * naming the layout and the received tag. Because the tag is an Object, a non-String tag never
   * equals the literal and also ends in the exception.
   */
  private ViewDataBinding createBindingForLayout(DataBindingComponent component, View view,
      int code, Object tag) {
    switch(code) {
      case 1: {
        // Calling equals on the literal means a null tag would give false and reach the throw
        // rather than a NullPointerException. getDataBinder has already rejected null before this
        // point.
        if("layout/activity_change_language_0".equals(tag)) {
          // Binding class names do not follow layout names; for example, activity_change_language
          // is bound by SettingLanguageBinding. Find a layout's binding by its code here, not by
          // searching for a similar class name.
          return new SettingLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_language is invalid. Received: " + tag);
      }
      case 2: {
        if("layout/activity_information_0".equals(tag)) {
          return new InformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
      }
      case 3: {
        // The tag must be exactly "layout/activity_main_0". A tag such as "layout/activity_main_1"
        // fails equals and throws in the next statement.
        if("layout/activity_main_0".equals(tag)) {
          return new NewsPlaybackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 4: {
        if("layout/activity_program_alarms_0".equals(tag)) {
          return new AppBarListImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_program_alarms is invalid. Received: " + tag);
      }
      case 5: {
        if("layout/activity_settings_0".equals(tag)) {
          return new ToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case 6: {
        if("layout/dialog_select_earthquake_0".equals(tag)) {
          return new EarthquakeSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_earthquake is invalid. Received: " + tag);
      }
      case 7: {
        if("layout/fragment_audio_controller_0".equals(tag)) {
          // fragment_audio_controller, code 7, uses PlayerControlsBinding4, while
          // view_video_player, code 52, uses PlayerControlsBinding3 in the extra method. The
          // similar names belong to two distinct classes.
          return new PlayerControlsBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_controller is invalid. Received: " + tag);
      }
      case 8: {
        if("layout/fragment_japanese_main_0".equals(tag)) {
          return new FrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_japanese_main is invalid. Received: " + tag);
      }
      case 9: {
        if("layout/fragment_live_detail_0".equals(tag)) {
          return new ToolbarDetailListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_detail is invalid. Received: " + tag);
      }
      case 10: {
        if("layout/fragment_live_main_0".equals(tag)) {
          return new TabPagerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_main is invalid. Received: " + tag);
      }
      case 11: {
        if("layout/fragment_live_radio_0".equals(tag)) {
          return new AudioPlayerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_radio is invalid. Received: " + tag);
      }
      case 12: {
        if("layout/fragment_live_tv_english_0".equals(tag)) {
          // LiveTvEnglishBinding comes from the binding package imported without the app prefix.
          // The bindings for codes 24, 35 and 47 come from that package too.
          return new LiveTvEnglishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_tv_english is invalid. Received: " + tag);
      }
      case 13: {
        if("layout/fragment_news_main_0".equals(tag)) {
          return new TabsPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_news_main is invalid. Received: " + tag);
      }
      case 14: {
        if("layout/fragment_ondemand_category_0".equals(tag)) {
          return new NewsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_category is invalid. Received: " + tag);
      }
      case 15: {
        if("layout/fragment_ondemand_category_detail_0".equals(tag)) {
          // fragment_ondemand_category_detail uses DetailListBinding, while
          // fragment_ondemand_programs_detail at code 21 uses DetailListBinding2, a distinct
          // class.
          return new DetailListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_category_detail is invalid. Received: " + tag);
      }
      case 16: {
        if("layout/fragment_ondemand_large_content_list_0".equals(tag)) {
          return new RecyclerSwipeImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_large_content_list is invalid. Received: " + tag);
      }
      case 17: {
        if("layout/fragment_ondemand_main_0".equals(tag)) {
          return new TabsPagerImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_main is invalid. Received: " + tag);
      }
      case 18: {
        if("layout/fragment_ondemand_playlist_0".equals(tag)) {
          return new RefreshableListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_playlist is invalid. Received: " + tag);
      }
      case 19: {
        if("layout/fragment_ondemand_playlist_video_0".equals(tag)) {
          return new OnDemandPlaylistBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_playlist_video is invalid. Received: " + tag);
      }
      case 20: {
        if("layout/fragment_ondemand_programs_0".equals(tag)) {
          return new ListFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_programs is invalid. Received: " + tag);
      }
      case 21: {
        if("layout/fragment_ondemand_programs_detail_0".equals(tag)) {
          return new DetailListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_programs_detail is invalid. Received: " + tag);
      }
      case 22: {
        if("layout/fragment_ondemand_rod_detail_0".equals(tag)) {
          return new AppBarAudioPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_rod_detail is invalid. Received: " + tag);
      }
      case 23: {
        if("layout/fragment_ondemand_search_0".equals(tag)) {
          // Some classes here end in Impl and others in Binding, so the suffix says nothing about
          // which layout a class serves.
          return new SearchToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_search is invalid. Received: " + tag);
      }
      case 24: {
        if("layout/fragment_ondemand_vod_detail_0".equals(tag)) {
          return new OnDemandVodDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ondemand_vod_detail is invalid. Received: " + tag);
      }
      case 25: {
        if("layout/fragment_settings_0".equals(tag)) {
          return new SettingsMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case 26: {
        if("layout/fragment_splash_0".equals(tag)) {
          return new LogoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
      }
      case 27: {
        if("layout/list_live_cc_information_header_0".equals(tag)) {
          return new SingleTextImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_live_cc_information_header is invalid. Received: " + tag);
      }
      case 28: {
        if("layout/list_live_now_on_air_item_0".equals(tag)) {
          return new MetaTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_live_now_on_air_item is invalid. Received: " + tag);
      }
      case 29: {
        if("layout/list_live_program_header_0".equals(tag)) {
          return new TextItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_live_program_header is invalid. Received: " + tag);
      }
      case 30: {
        if("layout/list_live_program_item_0".equals(tag)) {
          return new PlaylistItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_live_program_item is invalid. Received: " + tag);
      }
      case 31: {
        if("layout/list_ondemand_item_0".equals(tag)) {
          return new ItemInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_ondemand_item is invalid. Received: " + tag);
      }
      case 32: {
        if("layout/list_ondemand_large_content_item_0".equals(tag)) {
          return new ArticleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_ondemand_large_content_item is invalid. Received: " + tag);
      }
      case 33: {
        if("layout/list_ondemand_playlist_suggestion_item_0".equals(tag)) {
          return new TextImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_ondemand_playlist_suggestion_item is invalid. Received: " + tag);
      }
      case 34: {
        if("layout/ondemand_category_item_0".equals(tag)) {
          return new ImageTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ondemand_category_item is invalid. Received: " + tag);
      }
      case 35: {
        if("layout/ondemand_playlist_item_0".equals(tag)) {
          return new OnDemandPlaylistItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ondemand_playlist_item is invalid. Received: " + tag);
      }
      case 36: {
        if("layout/ondemand_programs_item_0".equals(tag)) {
          return new ItemTagsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for ondemand_programs_item is invalid. Received: " + tag);
      }
      case 37: {
        if("layout/view_audio_player_0".equals(tag)) {
          // Renaming this layout changes its R.layout id name, the tag literal here and the
          // TagToLayoutMap key, and all of these must be edited together.
          return new CastPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_audio_player is invalid. Received: " + tag);
      }
      case 38: {
        if("layout/view_general_header_0".equals(tag)) {
          return new SingleTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_general_header is invalid. Received: " + tag);
      }
      case 39: {
        if("layout/view_information_item_0".equals(tag)) {
          return new InformationItemImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_information_item is invalid. Received: " + tag);
      }
      case 40: {
        if("layout/view_list_no_content_0".equals(tag)) {
          return new NoContentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for view_list_no_content is invalid. Received: " + tag);
      }
      case 41: {
        if("layout/view_live_detail_content_0".equals(tag)) {
          return new ProgramItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_live_detail_content is invalid. Received: " + tag);
      }
      case 42: {
        if("layout/view_live_detail_thumbnail_0".equals(tag)) {
          return new ThumbnailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_live_detail_thumbnail is invalid. Received: " + tag);
      }
      case 43: {
        if("layout/view_live_now_on_air_header_0".equals(tag)) {
          return new LiveItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_live_now_on_air_header is invalid. Received: " + tag);
      }
      case 44: {
        if("layout/view_media_route_button_0".equals(tag)) {
          return new MediaRouteButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_media_route_button is invalid. Received: " + tag);
      }
      case 45: {
        if("layout/view_ondemand_detail_content_0".equals(tag)) {
          return new VideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ondemand_detail_content is invalid. Received: " + tag);
      }
      case 46: {
        if("layout/view_ondemand_list_header_0".equals(tag)) {
          // view_ondemand_list_header, code 46, is bound by OpenInBrowserBindingImpl, while
          // view_open_in_browser, code 49, is bound by OpenInBrowserItemBinding. Match cases by
          // the layout name in the tag, not by class name.
          return new OpenInBrowserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ondemand_list_header is invalid. Received: " + tag);
      }
      case 47: {
        if("layout/view_ondemand_playlist_detail_content_0".equals(tag)) {
          return new OnDemandPlaylistDetailContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ondemand_playlist_detail_content is invalid. Received: " + tag);
      }
      case 48: {
        if("layout/view_ondemand_programs_detail_content_0".equals(tag)) {
          return new ItemTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_ondemand_programs_detail_content is invalid. Received: " + tag);
      }
      case 49: {
        if("layout/view_open_in_browser_0".equals(tag)) {
          return new OpenInBrowserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_open_in_browser is invalid. Received: " + tag);
      }
      case 50: {
        if("layout/view_program_alarm_header_0".equals(tag)) {
          // Code 50 is the last case in this method; codes 51 and above are routed to
          // createBindingForExtraLayout.
          return new LinearContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_program_alarm_header is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder, which sends only codes 1 to 50 here. A code added to
    // layoutIdToCode without a matching case would make getDataBinder return null without any
    // exception.
    return null;
  }

  /**
   * Second factory, for codes 51 to 100, with the same exact tag check and
   * IllegalArgumentException as createBindingForLayout. Only 51 and 52 are assigned, so any other
   * code returns null.
   */
  private ViewDataBinding createBindingForExtraLayout(DataBindingComponent component, View view,
      int code, Object tag) {
    switch(code) {
      case 51: {
        if("layout/view_program_alarm_item_0".equals(tag)) {
          // view_program_alarm_item, code 51, is accepted only with its exact tag; any other tag
          // throws.
          return new ConstraintItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_program_alarm_item is invalid. Received: " + tag);
      }
      case 52: {
        if("layout/view_video_player_0".equals(tag)) {
          // view_video_player, code 52, is the highest code assigned and gives (52 - 1) / 50 = 1
          // in getDataBinder, which is why it is handled here.
          return new PlayerControlsBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_player is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Holds the reverse of the tag checks above. Each key is the exact tag a factory case accepts,
   * mapped to the R.layout id whose code selects that case.
   */
  private static class TagToLayoutMap {
    /**
     * Written only by the static block below and read only by getLayoutId. If a key is missing
     * here, getLayoutId returns 0 even when the layout has a factory case.
     */
    final static HashMap<String, Integer> tagToLayoutId;

    static {
      // Holds 52 entries, one for each layout in layoutIdToCode, listed in the same order.
      tagToLayoutId = new HashMap<String, Integer>(52);
      tagToLayoutId.put("layout/activity_change_language_0", R.layout.activity_change_language);
      tagToLayoutId.put("layout/activity_information_0", R.layout.activity_information);
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/activity_program_alarms_0", R.layout.activity_program_alarms);
      tagToLayoutId.put("layout/activity_settings_0", R.layout.activity_settings);
      tagToLayoutId.put("layout/dialog_select_earthquake_0", R.layout.dialog_select_earthquake);
      tagToLayoutId.put("layout/fragment_audio_controller_0", R.layout.fragment_audio_controller);
      tagToLayoutId.put("layout/fragment_japanese_main_0", R.layout.fragment_japanese_main);
      tagToLayoutId.put("layout/fragment_live_detail_0", R.layout.fragment_live_detail);
      tagToLayoutId.put("layout/fragment_live_main_0", R.layout.fragment_live_main);
      tagToLayoutId.put("layout/fragment_live_radio_0", R.layout.fragment_live_radio);
      tagToLayoutId.put("layout/fragment_live_tv_english_0", R.layout.fragment_live_tv_english);
      tagToLayoutId.put("layout/fragment_news_main_0", R.layout.fragment_news_main);
      tagToLayoutId.put("layout/fragment_ondemand_category_0", R.layout.fragment_ondemand_category);
      tagToLayoutId.put("layout/fragment_ondemand_category_detail_0", R.layout.fragment_ondemand_category_detail);
      tagToLayoutId.put("layout/fragment_ondemand_large_content_list_0", R.layout.fragment_ondemand_large_content_list);
      tagToLayoutId.put("layout/fragment_ondemand_main_0", R.layout.fragment_ondemand_main);
      tagToLayoutId.put("layout/fragment_ondemand_playlist_0", R.layout.fragment_ondemand_playlist);
      tagToLayoutId.put("layout/fragment_ondemand_playlist_video_0", R.layout.fragment_ondemand_playlist_video);
      tagToLayoutId.put("layout/fragment_ondemand_programs_0", R.layout.fragment_ondemand_programs);
      tagToLayoutId.put("layout/fragment_ondemand_programs_detail_0", R.layout.fragment_ondemand_programs_detail);
      tagToLayoutId.put("layout/fragment_ondemand_rod_detail_0", R.layout.fragment_ondemand_rod_detail);
      tagToLayoutId.put("layout/fragment_ondemand_search_0", R.layout.fragment_ondemand_search);
      tagToLayoutId.put("layout/fragment_ondemand_vod_detail_0", R.layout.fragment_ondemand_vod_detail);
      tagToLayoutId.put("layout/fragment_settings_0", R.layout.fragment_settings);
      tagToLayoutId.put("layout/fragment_splash_0", R.layout.fragment_splash);
      tagToLayoutId.put("layout/list_live_cc_information_header_0", R.layout.list_live_cc_information_header);
      tagToLayoutId.put("layout/list_live_now_on_air_item_0", R.layout.list_live_now_on_air_item);
      tagToLayoutId.put("layout/list_live_program_header_0", R.layout.list_live_program_header);
      tagToLayoutId.put("layout/list_live_program_item_0", R.layout.list_live_program_item);
      tagToLayoutId.put("layout/list_ondemand_item_0", R.layout.list_ondemand_item);
      tagToLayoutId.put("layout/list_ondemand_large_content_item_0", R.layout.list_ondemand_large_content_item);
      tagToLayoutId.put("layout/list_ondemand_playlist_suggestion_item_0", R.layout.list_ondemand_playlist_suggestion_item);
      tagToLayoutId.put("layout/ondemand_category_item_0", R.layout.ondemand_category_item);
      tagToLayoutId.put("layout/ondemand_playlist_item_0", R.layout.ondemand_playlist_item);
      tagToLayoutId.put("layout/ondemand_programs_item_0", R.layout.ondemand_programs_item);
      tagToLayoutId.put("layout/view_audio_player_0", R.layout.view_audio_player);
      tagToLayoutId.put("layout/view_general_header_0", R.layout.view_general_header);
      tagToLayoutId.put("layout/view_information_item_0", R.layout.view_information_item);
      tagToLayoutId.put("layout/view_list_no_content_0", R.layout.view_list_no_content);
      tagToLayoutId.put("layout/view_live_detail_content_0", R.layout.view_live_detail_content);
      tagToLayoutId.put("layout/view_live_detail_thumbnail_0", R.layout.view_live_detail_thumbnail);
      tagToLayoutId.put("layout/view_live_now_on_air_header_0", R.layout.view_live_now_on_air_header);
      tagToLayoutId.put("layout/view_media_route_button_0", R.layout.view_media_route_button);
      tagToLayoutId.put("layout/view_ondemand_detail_content_0", R.layout.view_ondemand_detail_content);
      tagToLayoutId.put("layout/view_ondemand_list_header_0", R.layout.view_ondemand_list_header);
      tagToLayoutId.put("layout/view_ondemand_playlist_detail_content_0", R.layout.view_ondemand_playlist_detail_content);
      tagToLayoutId.put("layout/view_ondemand_programs_detail_content_0", R.layout.view_ondemand_programs_detail_content);
      tagToLayoutId.put("layout/view_open_in_browser_0", R.layout.view_open_in_browser);
      tagToLayoutId.put("layout/view_program_alarm_header_0", R.layout.view_program_alarm_header);
      tagToLayoutId.put("layout/view_program_alarm_item_0", R.layout.view_program_alarm_item);
      // Every tag ends in "_0", matching the literals compared in the factory methods. A tag
      // string changed in one place and not the other makes getLayoutId and getDataBinder
      // disagree.
      tagToLayoutId.put("layout/view_video_player_0", R.layout.view_video_player);
    }
  }
}
