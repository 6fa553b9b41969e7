/*
 * Holds one charge record in memory: order time, number and sequence, card id, amount, pay method,
 * tac, bank TN and three status flags. Its fields mirror the columns of the table that
 * DB_SqliteCharge creates, and the flags are kept as 0/1 ints to match that table's INTEGER
 * columns. The two InsertItem overloads fill every field except sFromBack in one call. The int
 * overload checks all three flags before setting anything. Each flag can be read as the raw int or
 * as a boolean.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;


public class DBPayItemHolder {
  private String sOrderTime = null;
  private String sOrderNO = null;
  private String sOrderSeq = null;
  private String sPublishCardId = null;
  private String sOrderAmount = null;

  private String sPayMethod = null;
  private String sTac = null;

  /**
   * Each flag holds only FALSE_HERE or TRUE_HERE and starts at 0, the same as the column DEFAULT
   * 0.
   */
  private int iOrderPayStatus  =0;
  private int iOrderCircleStatus=0;

  private int iOrderCompleteStatus=0;



  private String sBankTN = null;

  /**
   * Holds either DB_SqliteCharge.FROMBACK or null. Neither InsertItem sets it, so it stays null
   * until setsFromBack(true) is called.
   */
  private String sFromBack = null;

  /**
   * These are the only two values the int flags may hold. The int InsertItem and the boolean
   * setters both map onto them.
   */
  public static final int FALSE_HERE = 0;
  public static final int TRUE_HERE = 1;
  /**
   * All three checks run before any setter, so a bad flag such as 2 throws DBTypeException with
   * every field unchanged. Valid ints go through the boolean setters: for example, 1 becomes true
   * and is stored as TRUE_HERE.
   */
  public void InsertItem(String orderTime, String orderno, String orderseq,
                         String card_ID, String orderamount,String paymetod,String tac,
                         int orderPayStatus,int orderCircleStatus,int orderCompleteStatus,
                         String bankTN )
           throws DBTypeException{
      // The condition is true for any value other than 0 or 1, for example -1 or 2.
      if(!(FALSE_HERE == orderPayStatus) && !(TRUE_HERE == orderPayStatus)) {
        throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
      }
      if(!(FALSE_HERE == orderCircleStatus) && !(TRUE_HERE == orderCircleStatus)) {
        throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
      }

    if(!(FALSE_HERE == orderCompleteStatus) && !(TRUE_HERE == orderCompleteStatus)) {
      throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
    }

      setsOrderTime(orderTime);
      setsOrderNO(orderno);
      setsOrderSeq(orderseq);
      setsPublishCardId(card_ID);
      setsOrderAmount(orderamount);
      setsPayMethod(paymetod);
      setsTac(tac);

      setiOrderPayStatus((TRUE_HERE == orderPayStatus) ? true : false);
      setiOrderCircleStatus((TRUE_HERE == orderCircleStatus) ? true : false);

    setiOrderCompleteStatus((TRUE_HERE == orderCompleteStatus) ? true : false);
      setsBankTN(bankTN);

  }


  /**
   * Needs no check, because the boolean setters can only store TRUE_HERE or FALSE_HERE.
   */
  public void InsertItem(String orderTime, String orderno, String orderseq,
                         String card_ID, String orderamount,String paymetod,String tac,
                         boolean orderPayStatus,boolean orderCircleStatus,boolean orderCompleteStatus,
                         String bankTN )  {

    setsOrderTime(orderTime);
    setsOrderNO(orderno);
    setsOrderSeq(orderseq);
    setsPublishCardId(card_ID);
    setsOrderAmount(orderamount);
    setsPayMethod(paymetod);
    setsTac(tac);

    setiOrderPayStatus(orderPayStatus);
    setiOrderCircleStatus(orderCircleStatus);
    setiOrderCompleteStatus(orderCompleteStatus);

    setsBankTN(bankTN);

  }


  public String getsOrderTime() {
    return sOrderTime;
  }

  public void setsOrderTime(String sOrderTime) {
    this.sOrderTime = sOrderTime;
  }

  public String getsOrderNO() {
    return sOrderNO;
  }

  public void setsOrderNO(String sOrderNO) {
    this.sOrderNO = sOrderNO;
  }

  public String getsOrderSeq() {
    return sOrderSeq;
  }

  public void setsOrderSeq(String sOrderSeq) {
    this.sOrderSeq = sOrderSeq;
  }

  public String getsPublishCardId() {
    return sPublishCardId;
  }

  public void setsPublishCardId(String sPublishCardId) {
    this.sPublishCardId = sPublishCardId;
  }

  public String getsOrderAmount() {
    return sOrderAmount;
  }

  public void setsOrderAmount(String sOrderAmount) {
    this.sOrderAmount = sOrderAmount;
  }

  public String getsPayMethod() {
    return sPayMethod;
  }

  public void setsPayMethod(String sPayMethod) {
    this.sPayMethod = sPayMethod;
  }

  public String getsTac() {
    return sTac;
  }

  public void setsTac(String sTac) {
    this.sTac = sTac;
  }

  /**
   * Because the setter takes a boolean, the field can never hold a value other than 0 or 1.
   */
  public void setiOrderPayStatus(boolean orderPayStatus) {
    if(orderPayStatus ) {
      this.iOrderPayStatus =TRUE_HERE;
    } else {
      this.iOrderPayStatus =FALSE_HERE;
    }
  }
  public int getiOrderPayStatus() {
    return this.iOrderPayStatus;
  }
  /**
   * Returns true only when the stored value is exactly TRUE_HERE.
   */
  public boolean isOrderPayStatus() {
    return (this.iOrderPayStatus == TRUE_HERE ? true : false);
  }

  public void setiOrderCircleStatus(boolean orderCircleStatus) {
    if(orderCircleStatus ) {
      this.iOrderCircleStatus =TRUE_HERE;
    } else {
      this.iOrderCircleStatus =FALSE_HERE;
    }
  }
  public int getiOrderCircleStatus() {
    return this.iOrderCircleStatus;
  }
  public boolean isOrderCircleStatus() {
    return (this.iOrderCircleStatus == TRUE_HERE ? true : false);
  }


  public void setiOrderCompleteStatus(boolean orderCompleteStatus) {
    if(orderCompleteStatus ) {
      this.iOrderCompleteStatus =TRUE_HERE;
    } else {
      this.iOrderCompleteStatus =FALSE_HERE;
    }
  }
  public int getiOrderCompleteStatus() {
    return this.iOrderCompleteStatus;
  }
  public boolean isOrderCompleteStatus() {
    return (this.iOrderCompleteStatus == TRUE_HERE ? true : false);
  }




  public String getsBankTN() {
    return sBankTN;
  }

  public void setsBankTN(String sBankTN) {
    this.sBankTN = sBankTN;
  }

  public String getsFromBack() {
    return sFromBack;
  }

  /**
   * Passing true stores the FROMBACK constant, which is also that column's name. Passing false
   * stores null, which matches the column's DEFAULT NULL.
   */
  public void setsFromBack(boolean isfromback) {
    if(isfromback){
      sFromBack =  DB_SqliteCharge.FROMBACK;
    } else{
      sFromBack = null;
    }
  }

}
