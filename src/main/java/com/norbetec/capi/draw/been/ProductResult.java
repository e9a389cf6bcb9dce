/*
 * Plain mutable holder for the outcome of one command: a matching id, a status code, the result
 * text and an account name, each with a getter and setter and no checks on the values.
 */
package com.norbetec.capi.draw.been;

public class ProductResult {
     private int Id;
     private int ResultStatus;//结果状态
     private String Result;//结果内容
     private String AccountName;//账户名称

     public String getAccountName() {
          return AccountName;
     }

     public int getId() {
          return Id;
     }

     public String getResult() {
          return Result;
     }

     public int getResultStatus() {
          return ResultStatus;
     }

     public void setAccountName(String accountName) {
          AccountName = accountName;
     }

     public void setId(int id) {
          Id = id;
     }

     public void setResult(String result) {
          Result = result;
     }

     public void setResultStatus(int resultStatus) {
          ResultStatus = resultStatus;
     }
}
