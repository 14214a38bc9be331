/*
 * Stand-in for the platform's HibernateDAO: wraps a SessionFactory; each call runs in its own transaction.
 */
package com.ixvera.framework.dao;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.query.Query;

public class HibernateDAO {

	private SessionFactory sessionFactory;

	public void save(Object entity) {
		execute(session -> session.save(entity));
	}

	public void update(Object entity) {
		execute(session -> {
			session.update(entity);
			return null;
		});
	}

	public void delete(Class<?> entityClass, Serializable id) {
		execute(session -> {
			Object entity = session.get(entityClass, id);
			if (entity != null) {
				session.delete(entity);
			}
			return null;
		});
	}

	public void deleteByIds(Class<?> entityClass, String[] ids) {
		for (String id : ids) {
			delete(entityClass, id);
		}
	}

	/**
	 * Runs an HQL update or delete; the values bind to its ordinal parameters ?1, ?2, ...
	 */
	public int executeUpdate(String hql, Object... values) {
		return execute(session -> {
			Query<?> query = session.createQuery(hql);
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i + 1, values[i]);
			}
			return query.executeUpdate();
		});
	}

	private <T> T execute(Function<Session, T> action) {
		try (Session session = sessionFactory.openSession()) {
			Transaction transaction = session.beginTransaction();
			try {
				T result = action.apply(session);
				transaction.commit();
				return result;
			} catch (RuntimeException e) {
				transaction.rollback();
				throw e;
			}
		}
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * The factory is handed on as it is, but for getAllClassMetadata, which Hibernate 5.2 and later
	 * no longer answer: it is answered from the factory's metamodel (entity name -> persister).
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		SessionFactoryImplementor factory = (SessionFactoryImplementor) sessionFactory;
		this.sessionFactory = (SessionFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SessionFactoryImplementor.class }, (proxy, method, args) -> {
					if ("getAllClassMetadata".equals(method.getName())) {
						return new HashMap<String, Object>(factory.getMetamodel().entityPersisters());
					}
					try {
						return method.invoke(factory, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
