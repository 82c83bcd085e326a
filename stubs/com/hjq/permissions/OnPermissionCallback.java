/* Stand-in for XXPermissions (com.hjq.permissions, not served): the result callback of XXPermissions.request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; all is true when every requested one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are denied; never is true when one can no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
