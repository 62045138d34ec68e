package ec.com.smx.framework.security.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework's user entity: a row of the users table (stubs/sql).
 */
@SuppressWarnings("serial")
public class UserDto implements Serializable {

	private String userId;

	private String userCompleteName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCompleteName() {
		return userCompleteName;
	}

	public void setUserCompleteName(String userCompleteName) {
		this.userCompleteName = userCompleteName;
	}
}
