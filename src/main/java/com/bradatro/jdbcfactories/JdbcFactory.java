/*
 * Holds JDBC connection settings, which are filled in through its setters, and opens a new
 * Connection from them on each createConnection call. The driver class, URL, user name and
 * password must all be set before that call.
 */
package com.bradatro.jdbcfactories;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JdbcFactory {
    String driverClass;
    String url;
    String username;
    String password;

    public Connection createConnection() throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        // Loading the driver class by name lets it register with DriverManager before the URL is
        // resolved; an unknown class name fails here with ClassNotFoundException.
        Class.forName(getDriverClass()).newInstance();
        // Each call opens a separate connection, and the caller owns it and must close it.
        return DriverManager.getConnection(getUrl(),getUsername(),getPassword());
    }

    public String getDriverClass() {
        return driverClass;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
