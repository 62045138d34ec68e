package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the DAO library's audited entity: the acting user (userId) is written into the
 * register or last-modification columns by HibernateDaoH.
 *
 * @param <U> type of the user entity
 */
@SuppressWarnings("serial")
public abstract class AuditDTO<U> implements Serializable {

	private String userId;

	private String registerUserId;

	private Date registerDate;

	private String lastModifierUserId;

	private Date lastModificationDate;

	public abstract Serializable getId();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public Date getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Date getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Date lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}
}
