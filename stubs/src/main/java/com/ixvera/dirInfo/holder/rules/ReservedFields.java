/*
 * Stand-in for the platform's ReservedFields: the SQL reserved words that cannot serve as a column name.
 */
package com.ixvera.dirInfo.holder.rules;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ReservedFields {

	private static final Set<String> WORDS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("ACCESS", "ADD",
			"ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY", "CHAR", "CHECK", "CLUSTER", "COLUMN", "COMMENT",
			"COMPRESS", "CONNECT", "CREATE", "CURRENT", "DATE", "DECIMAL", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE",
			"EXCLUSIVE", "EXISTS", "FILE", "FLOAT", "FOR", "FROM", "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IMMEDIATE", "IN",
			"INCREMENT", "INDEX", "INITIAL", "INSERT", "INTEGER", "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK", "LONG",
			"MAXEXTENTS", "MINUS", "MLSLABEL", "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "NUMBER", "OF",
			"OFFLINE", "ON", "ONLINE", "OPTION", "OR", "ORDER", "PCTFREE", "PRIOR", "PUBLIC", "RAW", "RENAME", "RESOURCE",
			"REVOKE", "ROW", "ROWID", "ROWNUM", "ROWS", "SELECT", "SESSION", "SET", "SHARE", "SIZE", "SMALLINT", "START",
			"SUCCESSFUL", "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION", "UNIQUE", "UPDATE", "USER",
			"VALIDATE", "VALUES", "VARCHAR", "VARCHAR2", "VIEW", "WHENEVER", "WHERE", "WITH")));

	/**
	 * Whether the column name (any case) is a reserved word.
	 */
	public static boolean isReservedWord(String column) {
		return column != null && WORDS.contains(column.trim().toUpperCase());
	}

	/**
	 * A new map of the reserved words (upper case), each word mapped to itself.
	 */
	public static Map<String, String> getUsedReservedWords() {
		Map<String, String> words = new HashMap<String, String>();
		for (String word : WORDS) {
			words.put(word, word);
		}
		return words;
	}
}
