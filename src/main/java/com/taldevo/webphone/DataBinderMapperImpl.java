/*
 * Maps the app's layout resource ids and view tags to their generated ViewDataBinding classes for
 * the Android data binding library. A static SparseIntArray turns each of the twelve layout ids
 * into a dense internal id for the switch in getDataBinder, which checks the root view's tag
 * before building the binding. LayoutIdMap gives the reverse lookup from tag string to layout id,
 * and BrIdNames turns binding-variable ids into names. Layouts this mapper doesn't know give null
 * or 0. collectDependencies names the library's base-adapters mapper as its one dependency.
 */
package com.taldevo.webphone;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.heyphone.android.R;
import com.taldevo.webphone.databinding.ActivityWebRtcPairingBindingImpl;
import com.taldevo.webphone.databinding.BasicPermissionsBindingImpl;
import com.taldevo.webphone.databinding.ConnectToPcBindingImpl;
import com.taldevo.webphone.databinding.ConnectedBindingImpl;
import com.taldevo.webphone.databinding.GenericGrantPermissionScreenBindingImpl;
import com.taldevo.webphone.databinding.WelcomeBindingImpl;
import com.taldevo.webphone.databinding.WelcomeBatteryOptimizationsBindingImpl;
import com.taldevo.webphone.databinding.WelcomeRuntimeBatteryOptimizationsBindingImpl;
import com.taldevo.webphone.databinding.WelcomeNotificationsBindingImpl;
import com.taldevo.webphone.databinding.WelcomeOverlayBindingImpl;
import com.taldevo.webphone.databinding.WelcomePhoneNumberBindingImpl;
import com.taldevo.webphone.databinding.WelcomeToAuthcodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 12 with no gaps, and 0 is left unused. SparseIntArray.get returns 0
   * for a missing key, and getDataBinder relies on that to detect unknown layouts.
   */
  private static final int LAYOUT_ACTIVITYWEBRTCPAIRING = 1;

  private static final int LAYOUT_BASICPERMMISSIONS = 2;

  private static final int LAYOUT_CONNECTTOPC = 3;

  private static final int LAYOUT_CONNECTED = 4;

  private static final int LAYOUT_GENERICGRANTPERMISSIONSCREEN = 5;

  private static final int LAYOUT_WELCOME = 6;

  private static final int LAYOUT_WELCOMETOAUTHCODE = 7;

  private static final int LAYOUT_WELCOMETOBATTERYOPTIMIZATIONS = 8;

  private static final int LAYOUT_WELCOMETONOTIFICATIONS = 9;

  private static final int LAYOUT_WELCOMETOOVERLAY = 10;

  private static final int LAYOUT_WELCOMETOPHONENUMBER = 11;

  private static final int LAYOUT_WELCOMETORUNTIMEBATTERYOPTIMIZATIONS = 12;

  /**
   * Filled once in the static block below. Its capacity of 12 matches the twelve entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_rtcpairing, LAYOUT_ACTIVITYWEBRTCPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_permmissions, LAYOUT_BASICPERMMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_to_pc, LAYOUT_CONNECTTOPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connected, LAYOUT_CONNECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_grant_permission_screen, LAYOUT_GENERICGRANTPERMISSIONSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome, LAYOUT_WELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_authcode, LAYOUT_WELCOMETOAUTHCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_battery_optimizations, LAYOUT_WELCOMETOBATTERYOPTIMIZATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_notifications, LAYOUT_WELCOMETONOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_overlay, LAYOUT_WELCOMETOOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_phonenumber, LAYOUT_WELCOMETOPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_to_runtime_battery_optimizations, LAYOUT_WELCOMETORUNTIMEBATTERYOPTIMIZATIONS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.connected gives 4 and selects the LAYOUT_CONNECTED case. A layout id not
    // in the table gives 0 and goes straight to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws here, before the switch, so it never
      // reaches the null return.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each layout accepts only its own tag, "layout/<name>_0". A view carrying any other tag
      // throws rather than getting the wrong binding. Class names do not always follow layout
      // names; for example, welcome_to_overlay maps to WelcomeOverlayBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYWEBRTCPAIRING: {
          if("layout/activity_web_rtcpairing_0".equals(tag)) {
            return new ActivityWebRtcPairingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_rtcpairing is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPERMMISSIONS: {
          if("layout/basic_permmissions_0".equals(tag)) {
            return new BasicPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_permmissions is invalid. Received: " + tag);
        }
        case  LAYOUT_CONNECTTOPC: {
          if("layout/connect_to_pc_0".equals(tag)) {
            return new ConnectToPcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for connect_to_pc is invalid. Received: " + tag);
        }
        case  LAYOUT_CONNECTED: {
          if("layout/connected_0".equals(tag)) {
            return new ConnectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for connected is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERICGRANTPERMISSIONSCREEN: {
          if("layout/generic_grant_permission_screen_0".equals(tag)) {
            return new GenericGrantPermissionScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_grant_permission_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOME: {
          if("layout/welcome_0".equals(tag)) {
            return new WelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETOAUTHCODE: {
          if("layout/welcome_to_authcode_0".equals(tag)) {
            return new WelcomeToAuthcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_authcode is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETOBATTERYOPTIMIZATIONS: {
          if("layout/welcome_to_battery_optimizations_0".equals(tag)) {
            return new WelcomeBatteryOptimizationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_battery_optimizations is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETONOTIFICATIONS: {
          if("layout/welcome_to_notifications_0".equals(tag)) {
            return new WelcomeNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETOOVERLAY: {
          if("layout/welcome_to_overlay_0".equals(tag)) {
            return new WelcomeOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETOPHONENUMBER: {
          if("layout/welcome_to_phonenumber_0".equals(tag)) {
            return new WelcomePhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_phonenumber is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETORUNTIMEBATTERYOPTIMIZATIONS: {
          if("layout/welcome_to_runtime_battery_optimizations_0".equals(tag)) {
            return new WelcomeRuntimeBatteryOptimizationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_to_runtime_battery_optimizations is invalid. Received: " + tag);
        }
      }
    }
    // null tells the caller this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view must carry a tag, or this throws. After that check, this
    // form returns null on every path, so no layout here gets a binding built from several root
    // views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check in getDataBinder. "layout/connected_0" yields R.layout.connected,
    // while a null or unregistered tag yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.LAYOUT_ID_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for a missing key, so an unknown id returns null. For example, 1
    // gives "onSkipButtonClickListener".
    String tmpVal = BrIdNames.BR_ID_NAMES.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base-adapters mapper as the only dependency, in a list sized for that one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdNames {
    /**
     * Binding-variable ids 0 to 7. Id 0 is the data binding "_all" entry, and the rest name
     * click-listener variables.
     */
    static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(9);

    static {
      BR_ID_NAMES.put(0, "_all");
      BR_ID_NAMES.put(1, "onSkipButtonClickListener");
      BR_ID_NAMES.put(2, "onMainButtonClickListener");
      BR_ID_NAMES.put(3, "onResendButtonClickListener");
      BR_ID_NAMES.put(4, "onShareButtonClickListener");
      BR_ID_NAMES.put(5, "onWrongNumberButtonClickListener");
      BR_ID_NAMES.put(6, "onClickListener");
      BR_ID_NAMES.put(7, "onBackButtonClickListener");
    }
  }

  private static class LayoutIdMap {
    /**
     * Each key must match, character for character, the tag string getDataBinder checks for the
     * same layout. Otherwise getLayoutId and getDataBinder disagree about one view.
     */
    static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(12);

    static {
      LAYOUT_ID_BY_TAG.put("layout/activity_web_rtcpairing_0", R.layout.activity_web_rtcpairing);
      LAYOUT_ID_BY_TAG.put("layout/basic_permmissions_0", R.layout.basic_permmissions);
      LAYOUT_ID_BY_TAG.put("layout/connect_to_pc_0", R.layout.connect_to_pc);
      LAYOUT_ID_BY_TAG.put("layout/connected_0", R.layout.connected);
      LAYOUT_ID_BY_TAG.put("layout/generic_grant_permission_screen_0", R.layout.generic_grant_permission_screen);
      LAYOUT_ID_BY_TAG.put("layout/welcome_0", R.layout.welcome);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_authcode_0", R.layout.welcome_to_authcode);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_battery_optimizations_0", R.layout.welcome_to_battery_optimizations);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_notifications_0", R.layout.welcome_to_notifications);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_overlay_0", R.layout.welcome_to_overlay);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_phonenumber_0", R.layout.welcome_to_phonenumber);
      LAYOUT_ID_BY_TAG.put("layout/welcome_to_runtime_battery_optimizations_0", R.layout.welcome_to_runtime_battery_optimizations);
    }
  }
}
