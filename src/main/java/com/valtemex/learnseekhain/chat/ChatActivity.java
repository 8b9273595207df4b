/*
 * Keeps a live copy of one database node's children as the list's rows and appends typed text to
 * that node. The ArrayAdapter is backed directly by the messages list, so the listener refills
 * that list and notifies the adapter. A send only writes to the database; the new row appears when
 * the listener fires again with the changed node. The node's path comes from the shared
 * ConfigHelper, so UILApplication must have created it before this screen opens.
 */
package com.valtemex.learnseekhain.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valtemex.learnseekhain.R;
import com.valtemex.learnseekhain.gallery.UILApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Urdu chat: the messages under the database node named by the "chat" config value, kept up to
 * date as they change, and a box to send one more.
 */
public class ChatActivity extends Activity {
    /**
     * Shared with the adapter, which reads it in place; only the listener changes it.
     */
    private final List<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        final EditText message = findViewById(R.id.message);
        Button send = findViewById(R.id.btn_send);

        final DatabaseReference chat = FirebaseDatabase.getInstance().getReference(UILApplication.getConfigHelper().getChat());
        chat.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole node, so the list is rebuilt rather than appended
                // to; without the clear every change would repeat all earlier messages.
                messages.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    messages.add(child.getValue(String.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Type something first", Toast.LENGTH_LONG).show();
                } else {
                    // push adds a child under a new generated key; those keys sort by creation
                    // time, so the message lands at the end of the list once the listener reports
                    // it.
                    chat.push().setValue(text);
                    message.setText("");
                }
            }
        });
    }
}
