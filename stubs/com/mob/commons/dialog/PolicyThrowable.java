// Stand-in for MobSDK's "privacy policy not accepted" marker (com.mob.commons.dialog.PolicyThrowable).
package com.mob.commons.dialog;

public class PolicyThrowable extends Throwable {
}
