package com.daltenex.android.realm;

import io.realm.RealmObject;
import io.realm.UsersAccountSelectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model storing a selected account string and its number. The getters and setters delegate
 * to realmGet$/realmSet$ so that managed proxies reach the stored row.
 */
public class UsersAccountSelect extends RealmObject implements UsersAccountSelectRealmProxyInterface {
    private String account_Selected;
    private int account_no;

    public UsersAccountSelect(){
        // The context is injected only when this instance is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAccount_Selected(){ return realmGet$account_Selected();}

    public void setAccount_Selected(String account_Selected){realmSet$account_Selected(account_Selected);}

    /**
     * Returns 0, the int default, when never set.
     */
    public int getAccount_no(){ return realmGet$account_no();}

    public void setAccount_no(int account_no){realmSet$account_no(account_no);}

    @Override
    public String realmGet$account_Selected() {
        return account_Selected;
    }

    @Override
    public int realmGet$account_no() {
        return account_no;
    }

    @Override
    public void realmSet$account_Selected(String account_Selected) {
        this.account_Selected = account_Selected;
    }

    @Override
    public void realmSet$account_no(int account_no) {
        this.account_no = account_no;
    }
}
