/*
 * Stand-in for the platform's BaseController: the common base of controllers.
 */
package com.ixvera.framework.web;

public abstract class BaseController {
}
