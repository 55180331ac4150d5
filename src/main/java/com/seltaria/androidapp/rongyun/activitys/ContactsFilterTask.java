/*
 * A Runnable that scans ContactsContractActivity's allContacts for entries whose name or mobile
 * contains the keyword. It appends copies made by copyBean to searchResults and then posts message
 * 1 to the activity's handler.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.seltaria.androidapp.rongyun.bean.ContactsContractInfo;

class ContactsFilterTask implements Runnable{
    final ContactsContractActivity contactsActivity;
    final String keyword;
    ContactsFilterTask(ContactsContractActivity c,String key){
        contactsActivity=c; keyword=key;
    }
    @Override
    public void run() {
        for(int i=0;i<contactsActivity.allContacts.size();i++){
            ContactsContractInfo.ApiListBean.Bean contact = contactsActivity.allContacts.get(i);
            String mobile = contact.getMobile();
            // contains is case-sensitive, and an empty keyword matches every contact.
            if(contact.getMobileName().contains(keyword)||mobile.contains(keyword)){
                contactsActivity.searchResults.add(contactsActivity.copyBean(contact));
            }
        }
        contactsActivity.handler.sendEmptyMessage(1);
    }
}
