/*
 * Builds the text of dealer SMS commands and the hint sentences shown next to PIN entry. Each tip
 * setter fills one field that the matching getter returns, so a getter returns null until its
 * setter has run. setFormat fills FORMAT for getFormat in the same way. Callers either make a new
 * instance or reuse one by overwriting it.
 */
package com.lorlezo.fragment;

public class SmsType implements ConstValue {
   /**
    * The last command text built by setFormat, null until a listed case has run.
    */
   String FORMAT;
   String TIP_CHARGE_CARD;
   String TIP_CHANGE_PIN;
   String TIP_SETTLEMENT;
   String TIP_CHARGE_DEALER;
   String TIP_SETTLEMENT_USER_CODE;

   public void setChargeCardTip(String value,String phoneNumber) {
      this.TIP_CHARGE_CARD = "Та "+phoneNumber+" дугаарт "+value+" картыг цэнэглэх бол пин кодоо оруулаад илгээнэ үү! Баярлалаа. :)";
   }

   public String getChargeDealerTip() {
      return TIP_CHARGE_DEALER;
   }

   public void setChargeDealerTip(String value, String phoneNumber) {
      this.TIP_CHARGE_DEALER = "Та "+phoneNumber+" дугаартай диллерийн дансыг "+value+ "₮-өөр цэнэглэх бол пин кодоо оруулаад илгээнэ үү! Баярлалаа. :)";
   }

   public String getSettlementUserCodeTip() {
      return TIP_SETTLEMENT_USER_CODE;
   }

   public void setSettlementUserCodeTip(String phoneNumber) {
      this.TIP_SETTLEMENT_USER_CODE = phoneNumber+" дугаарт мессеж илгээгдлээ :)";
   }

   public String getSettlementTip() {
      return TIP_SETTLEMENT;
   }

   public void setSettlementTip(String phoneNumber) {
      this.TIP_SETTLEMENT = "Та "+phoneNumber+" дугаартай хэрэглэчийн төлбөрийг төлөх бол пин кодоо оруулаад илгээнэ үү! Баярлалаа. :)";
   }

   public String getChangePinTip() {
      return TIP_CHANGE_PIN;
   }

   public void setChangePinTip() {
      this.TIP_CHANGE_PIN = "Та пин кодоо солих бол хуучин пин кодоо оруулаад илгээнэ үү! Баярлалаа. :)";
   }

   /**
    * Picks the layout from Format_case and joins the arguments as given, so a null prints as
    * "null". _ID_SETTLEMENT ignores phoneNumber and _ID_CHECK_BALANCE uses only pin. For example,
    * _ID_DEALER_CHARGE with 10000, 99112233 and 1234 gives "R10000N99112233P1234". An unlisted
    * case leaves FORMAT unchanged, so getFormat returns the previous text or null.
    */
   public void setFormat(String value,String phoneNumber,String pin ,int Format_case) {
         switch(Format_case)
         {
            case _ID_CARD_CHARGE:
               this.FORMAT = value+"N"+phoneNumber+"P"+pin;
               ;break;
            case _ID_DEALER_CHARGE:
               this.FORMAT = "R"+value+"N"+phoneNumber+"P"+pin;
               ;break;
            case _ID_SETTLEMENT:
               this.FORMAT = "TC"+value+"P"+pin;
               ;break;
            case _ID_CHECK_BALANCE: this.FORMAT = "DANSP"+pin;
               ;break;
            case _ID_CHANGE_PIN: this.FORMAT = "PIN"+value+"O"+pin;
               ;break;
            case _ID_SETTLEMENT_USERCODE: this.FORMAT = "BILL"+value+"N"+phoneNumber+"P"+pin;
               ;break;
            default: ;
         }
   }

   public String getFormat() {
      return FORMAT;
   }
   /**
    * Returns a fixed sentence, so no setter call is needed first.
    */
   public String getCheckBalanceTip(){
      return ("Та дансны үлдэгдлээ шалгах бол пин кодоо оруулаад илгээнэ үү! Баярлалаа. :)");
   }

}
