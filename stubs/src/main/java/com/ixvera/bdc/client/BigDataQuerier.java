/*
 * Stand-in for the platform's BigDataQuerier (client of the big-data server): runs the same queries on the application's own database.
 */
package com.ixvera.bdc.client;

import com.ixvera.query.source.jdbc.JdbcQuerier;

public class BigDataQuerier extends JdbcQuerier {
}
