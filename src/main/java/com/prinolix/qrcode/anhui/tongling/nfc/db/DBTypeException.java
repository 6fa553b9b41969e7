/*
 * Checked exception that the holders throw when an int flag is not 0 or 1.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;

public class DBTypeException extends Exception {
   public DBTypeException() {

   }
   public DBTypeException(String message) {
      super(message);
   }
}
