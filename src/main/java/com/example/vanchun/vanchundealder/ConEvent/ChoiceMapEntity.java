package com.example.vanchun.vanchundealder.ConEvent;

import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsEntity;

/**
 * Reply of Order/addrAll as the address chooser reads it: code ("200" on success) and the saved
 * addresses.
 */
public class ChoiceMapEntity extends ChoiceAdsEntity {
}
