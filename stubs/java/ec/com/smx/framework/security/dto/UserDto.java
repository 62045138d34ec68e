package ec.com.smx.framework.security.dto;

import java.io.Serializable;

/**
 * Stand-in for the framework's user entity: a row of the users table (stubs/sql).
 */
@SuppressWarnings("serial")
public class UserDto implements Serializable {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
