/*
 * Receives the grant or deny outcome of a PermissionFragment request.
 */
package wisdom.quotes.base.fr;

public interface PermissionListener {
    public void onPermissionGrant();
    public void onPermissionDeny();
}
