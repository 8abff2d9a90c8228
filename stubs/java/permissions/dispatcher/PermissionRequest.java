/*
 * Stand-in for PermissionsDispatcher's PermissionRequest (not served): a pending permission
 * request that the user lets go on or cancels after a rationale.
 */
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
