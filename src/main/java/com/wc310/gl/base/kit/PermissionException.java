/*
 * Checked exception that signals a missing permission, with a fixed message.
 */
package com.wc310.gl.base.kit;

public class PermissionException extends Exception {

  public PermissionException() {
    super("权限异常");
  }
}
