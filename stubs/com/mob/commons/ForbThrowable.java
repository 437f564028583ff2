// Stand-in for MobSDK's "service forbidden" marker (com.mob.commons.ForbThrowable).
package com.mob.commons;

public class ForbThrowable extends Throwable {
}
