/*
 * Holds one third-party payment record: order time, number, sequence and amount, card number, bank
 * card id, two 0/1 status flags and tac. Its fields mirror the columns of the table whose SQL
 * DB_SqliteThird builds. The int InsertItem checks both flags before changing anything and throws
 * DBTypeException on bad input. The boolean overload cannot fail. Each flag can be read as an int
 * or a boolean, and set from either.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.db;


public class DBThirdItemHolder {
  private String Order_Time         = null;
  private String Order_NO           = null;
  private String Order_Seq          = null;
  private String Order_Amount       = null;
  private String Publish_CardNO     = null;
  private String BankCardID         = null;
  /**
   * Both status fields start at 0, the same as the columns' DEFAULT 0. They hold 0 or 1 when they
   * are set through InsertItem or the boolean setters.
   */
  private int Status_Circle         = 0;
  private int Status_Circle_Report  = 0;

  private String Tac                = null;

  public static final int FALSE_HERE = 0;
  public static final int TRUE_HERE = 1;

  public DBThirdItemHolder() {
  }


  /**
   * Both flags are checked before any setter runs. A rejected call such as statuscircle = 3
   * therefore leaves the holder unchanged.
   */
  public void InsertItem(String orderTime, String orderno, String orderseq, String orderamount,
                         String card_NO, String bankcardid,
                         int statuscircle, int statuscircleReport,
                         String tac )
          throws DBTypeException {

    if(!(FALSE_HERE == statuscircle) && !(TRUE_HERE == statuscircle)) {
      throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
    }

    if(!(FALSE_HERE== statuscircleReport) && !(TRUE_HERE == statuscircleReport)) {
      throw new DBTypeException("sqlite do not have boolean type, user int define int , so must input 0 or 1!");
    }

    setOrder_Time(orderTime);
    setOrder_NO(orderno);
    setOrder_Seq(orderseq);
    setOrder_Amount(orderamount);
    setPublish_CardNO(card_NO);
    setBankCardID(bankcardid);

    set_isStatus_Circle((TRUE_HERE == statuscircle) ? true : false);
    set_isStatus_Circle_Report((TRUE_HERE == statuscircleReport) ? true : false);

    setTac(tac);
  }


  /**
   * No check is needed here, because the boolean setters turn true into TRUE_HERE and false into
   * FALSE_HERE.
   */
  public void InsertItem(String orderTime, String orderno, String orderseq, String orderamount,
                         String card_NO, String bankcardid,
                         boolean statuscircle, boolean statuscircleReport,
                         String tac )  {

    setOrder_Time(orderTime);
    setOrder_NO(orderno);
    setOrder_Seq(orderseq);
    setOrder_Amount(orderamount);
    setPublish_CardNO(card_NO);
    setBankCardID(bankcardid);

    set_isStatus_Circle(statuscircle);
    set_isStatus_Circle_Report(statuscircleReport);

    setTac(tac);

  }

  public String getOrder_Time() {
    return Order_Time;
  }

  public void setOrder_Time(String orderTime) {
    Order_Time = orderTime;
  }

  public String getOrder_NO() {
    return this.Order_NO;
  }

  public void setOrder_NO(String orderno) {
    this.Order_NO = orderno;
  }

  public String getOrder_Seq() {
    return this.Order_Seq;
  }

  public void setOrder_Seq(String orderSeq) {
    this.Order_Seq = orderSeq;
  }

  public String getOrder_Amount() {
    return this.Order_Amount;
  }

  public void setOrder_Amount(String orderAmount) {
    this.Order_Amount = orderAmount;
  }

  public String getPublish_CardNO() {
    return this.Publish_CardNO;
  }
  public void setPublish_CardNO(String cardNO) {
    this.Publish_CardNO = cardNO;
  }

  public String getBankCardID() {
    return this.BankCardID;
  }
  public void setBankCardID(String bankCardIDD) {
    this.BankCardID = bankCardIDD;
  }

  public int getStatus_Circle() {
    return this.Status_Circle;
  }
  /**
   * True only for exactly TRUE_HERE. A value stored through setStatus_Circle, for example 2, reads
   * as false.
   */
  public boolean isStatus_Circle() {
    return this.Status_Circle == TRUE_HERE;
  }
  /**
   * Stores the int as given, with none of InsertItem's 0/1 check.
   */
  public void setStatus_Circle(int statusCircle) {
    this.Status_Circle = statusCircle;
  }
  /**
   * Maps the boolean onto the int setter, so this path only ever stores 0 or 1.
   */
  public void set_isStatus_Circle(boolean statusCircle) {
    if(true == statusCircle) {
      setStatus_Circle(TRUE_HERE);
    } else {
      setStatus_Circle(FALSE_HERE);
    }
  }

  public int getStatus_Circle_Report() {
    return this.Status_Circle_Report;
  }
  public boolean isStatus_Circle_Report() {
    return this.Status_Circle_Report == TRUE_HERE;
  }
  /**
   * Like setStatus_Circle, this stores the value unchecked.
   */
  public void setStatus_Circle_Report(int statusCircleReport) {
    this.Status_Circle_Report = statusCircleReport;
  }
  public void set_isStatus_Circle_Report(boolean statusCircleReport) {
    if(true == statusCircleReport) {
      setStatus_Circle_Report(TRUE_HERE);
    } else {
      setStatus_Circle_Report(FALSE_HERE);
    }
  }

  public String getTac() {
    return Tac;
  }

  public void setTac(String tac) {
    this.Tac = tac;
  }

  /**
   * Prints the raw int flags rather than booleans, for example Status_Circle=1.
   */
  @Override
  public String toString()
  {
    return "DBThirdItemHolder{" +
            "Order_Time='" + Order_Time + '\'' +
            ", Order_NO='" + Order_NO + '\'' +
            ", Order_Seq='" + Order_Seq + '\'' +
            ", Order_Amount='" + Order_Amount + '\'' +
            ", Publish_CardNO='" + Publish_CardNO + '\'' +
            ", BankCardID='" + BankCardID + '\'' +
            ", Status_Circle=" + Status_Circle +
            ", Status_Circle_Report=" + Status_Circle_Report +
            ", Tac='" + Tac + '\'' +
            '}';
  }
}
