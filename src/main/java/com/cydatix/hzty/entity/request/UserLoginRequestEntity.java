/*
 * Login request parameters: account, password, app version, device identifiers, platform, and a
 * signature, timestamp and nonce. It does not extend BaseRequestEntity, so no session fields are
 * read from a Context. The constructor calls AppVerifyUtils.generate(), and the signature,
 * timestamp and nonce getters read their values back from AppVerifyUtils, not from this object's
 * fields.
 */
package com.cydatix.hzty.entity.request;

import com.cydatix.hzty.util.AppVerifyUtils;

/**
 * 功能：用户登陆请求参数实体类
 *
 */
public class UserLoginRequestEntity {

    /**
     * 当前登陆设备唯一标示
     */
    private String currentLoginDeviceId;

    public String getCurrentLoginDeviceId() {
        return currentLoginDeviceId;
    }

    public void setCurrentLoginDeviceId(String currentLoginDeviceId) {
        this.currentLoginDeviceId = currentLoginDeviceId;
    }

    public UserLoginRequestEntity() {
        // Generating here ties the signature values to construction, before any getter reads them.
        AppVerifyUtils.generate();
    }

    /**
     * 手机唯一标识码
     */
	private String phoneUniqueIdentifier;

	public String getPhoneUniqueIdentifier() {
		return phoneUniqueIdentifier;
	}

	public void setPhoneUniqueIdentifier(String phoneUniqueIdentifier) {
		this.phoneUniqueIdentifier = phoneUniqueIdentifier;
	}

	private String appVer;

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	/**
	 * The signature, timestamp and nonce setters write fields that these getters never read, so
	 * values passed to those setters are not what the getters return.
	 */
	public String getSignature() {
		return AppVerifyUtils.getSignature();
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTimestamp() {
		return AppVerifyUtils.getTimestamp();
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNonce() {
		return AppVerifyUtils.getNonce();
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	private String signature;

	private String timestamp;

	private String nonce;

    /**
     * 用户名
     */
    private String account;

    /**
     * 密码
     */
    private String pwssWord;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwssWord() {
        return pwssWord;
    }

    public void setPwssWord(String pwssWord) {
        this.pwssWord = pwssWord;
    }


    private String pmf;

	public String getPmf() {
		return pmf;
	}

	public void setPmf(String pmf) {
		// The argument is ignored: every call stores "android", and pmf stays null if setPmf is
		// never called.
		this.pmf = "android";
	}
}
