/*
 * Event carrying a Client from the draft beans to its subscribers.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.db.beans.draft.Client

class ClientEvent(val client: Client)
