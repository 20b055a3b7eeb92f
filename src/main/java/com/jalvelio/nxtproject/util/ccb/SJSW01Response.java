/*
 * Reply to SJSW01Request; each string field is marked @Expose, so a Gson instance set to honour
 * that annotation reads and writes only these fields.
 */
package com.jalvelio.nxtproject.util.ccb;

import com.symetor.sdk.transaction.OutreachResponse;
import com.google.gson.annotations.Expose;

public class SJSW01Response extends OutreachResponse {
	@Expose
	public String Svc_ID;
	@Expose
	public String Cptl_AccNo;
	@Expose
	public String Dcl_Ind;
	@Expose
	public String Crdt_No;
	@Expose
	public String Crdt_TpCd;
	@Expose
	public String BookEntr_InsID;
	@Expose
	public String Dep_Acdn_Cd;
	@Expose
	public String CcyCd;
	@Expose
	public String DbCrd_CardNo;
	@Expose
	public String CardNo;
	@Expose
	public String CshEx_Ind;
	@Expose
	public String Cst_MblPh_No;
	@Expose
	public String Avl_Bal;
	@Expose
	public String Book_Bal;
	@Expose
	public String Oprt_MtIt_ID;
}
