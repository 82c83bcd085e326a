/*
 * Asks for and checks Android runtime permissions. Each request method opens the system prompt for
 * one permission, or for both storage permissions together, and tags it with a fixed request code.
 * The answer arrives later in the activity's onRequestPermissionsResult, where the code tells
 * which request it was and verifyPermissions reads the grant results. The check methods answer at
 * once using BaseApp's context, so they need no activity.
 */
package com.soltador.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltador.android.base.BaseApp;

public class PermissionUtil {
  /**
   * Request codes 0 to 7 are all distinct, so a result callback can tell the requests apart; a new
   * permission needs a code not yet used.
   */
  public static final  int    CODE_RECORD_AUDIO       = 0;
  public static final  int    CODE_GET_ACCOUNTS       = 1;
  public static final  int    CODE_READ_PHONE_STATE   = 2;
  public static final  int    CODE_CALL_PHONE         = 3;
  public static final  int    CODE_CAMERA             = 4;
  public static final  int    CODE_ACCESS_FINE_LOCATION = 5;
  public static final  int    CODE_ACCESS_COARSE_LOCATION = 6;
  public static final  int    CODE_RW_EXTERNAL_STORAGE= 7;
  /**
   * Short names for the platform permission strings, used both to request and to check.
   */
  public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
  public static final String GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
  public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
  public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
  public static final String CAMERA = Manifest.permission.CAMERA;
  public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
  public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
  public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
  public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;


  /**
   * The call returns at once, and the user's answer comes back asynchronously with
   * CODE_RECORD_AUDIO as the request code; the methods below follow the same pattern.
   */
  public static void requestRecordAudio(Activity activity) {
    ActivityCompat.requestPermissions(activity, new String[]{RECORD_AUDIO}, CODE_RECORD_AUDIO);
  }
  public static void requestGetAccounts(Activity activity) {
    ActivityCompat.requestPermissions(activity, new String[]{GET_ACCOUNTS}, CODE_GET_ACCOUNTS);
  }
  public static void requestReadPhoneState(Activity activity) {
    ActivityCompat.requestPermissions(activity, new String[]{READ_PHONE_STATE}, CODE_READ_PHONE_STATE);
  }
  public static void requestCallPhone(Activity activity) {
    ActivityCompat.requestPermissions(activity, new String[]{CALL_PHONE}, CODE_CALL_PHONE);
  }
  public static void requestCamera(Activity activity){
    ActivityCompat.requestPermissions(activity,new String[]{CAMERA},CODE_CAMERA);
  }
  public static void requestFineLocation(Activity activity){
    ActivityCompat.requestPermissions(activity,new String[]{ACCESS_FINE_LOCATION},CODE_ACCESS_FINE_LOCATION);
  }
  public static void requestCoarseLocation(Activity activity){
    ActivityCompat.requestPermissions(activity,new String[]{ACCESS_COARSE_LOCATION},CODE_ACCESS_COARSE_LOCATION);
  }

  /**
   * Both storage permissions go in one request, so its grantResults holds two entries and
   * verifyPermissions returns true only if both were granted.
   */
  public static void requestRWExternalStorage(Activity activity){
    ActivityCompat.requestPermissions(activity,new String[]{READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE},CODE_RW_EXTERNAL_STORAGE);
  }

  /**
   * Each check returns the raw int from checkSelfPermission, either
   * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. Callers compare it with
   * PERMISSION_GRANTED and must not treat it as a boolean.
   */
  public static int checkRecordAudio(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), RECORD_AUDIO);
  }
  public static int checkGetAccounts(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), GET_ACCOUNTS);
  }
  public static int checkReadPhoneState(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), READ_PHONE_STATE);
  }
  public static int checkCallPhone(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), CALL_PHONE);
  }

  public static int checkCamera(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), CAMERA);
  }

  public static int checkAccessFineLocation(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), ACCESS_FINE_LOCATION);
  }
  public static int checkAccessCoarseLocation(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), ACCESS_COARSE_LOCATION);
  }
  public static int checkReadExternalStorage(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), READ_EXTERNAL_STORAGE);
  }
  public static int checkWriteExternalStorage(){
    return ContextCompat.checkSelfPermission(BaseApp.getContext(), WRITE_EXTERNAL_STORAGE);
  }

  public static boolean verifyPermissions(int[] grantResults) {
    // An empty array counts as not granted; the platform gives one when the request was
    // interrupted.
    if (grantResults.length < 1){
      return false;
    }
    // Verify that each required permission has been granted, otherwise return false.
    for (int result : grantResults) {
      // A single denied entry decides the result: for [PERMISSION_GRANTED, PERMISSION_DENIED],
      // that is [0, -1], the loop returns false at the second entry.
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

}
