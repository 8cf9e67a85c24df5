/* Stand-in for the host app's service base class: what the service manager hands out. */
package com.tuya.smart.api.service;

public abstract class MicroService {
}
