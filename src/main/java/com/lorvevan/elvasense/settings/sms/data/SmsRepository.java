package com.lorvevan.elvasense.settings.sms.data;

import com.lorvevan.elvasense.util.callback.UserModifyRepository;

/**
 * The SMS settings' member update: the app's member-modify contract.
 */
public interface SmsRepository extends UserModifyRepository {
}
