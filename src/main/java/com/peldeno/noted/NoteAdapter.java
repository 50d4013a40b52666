/*
 * Binds the notes in MainActivity's realm to RecyclerView cards without keeping a list of its own:
 * each bind and each count query the store again. A tapped card starts NoteActivity for a result,
 * carrying its position and noteID.
 */
package com.peldeno.noted;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldeno.noted.model.Note;

import io.realm.RealmResults;

/**
 * Shows every stored note as a card, highest noteID first, so that a new note stands at position 0.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {
    private final MainActivity activity;

    public NoteAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.note_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The store is queried and sorted on every bind, so positions follow the same order that
        // getItemCount counts. For example, noteIDs 1, 2 and 3 sort to 3, 2, 1, so position 0 is
        // note 3.
        RealmResults<Note> notes = activity.realm.allObjects(Note.class);
        notes.sort((first, second) -> Integer.compare(second.getNoteId(), first.getNoteId()));
        final Note note = notes.get(position);

        holder.title.setText(note.getTitle());
        holder.body.setText(note.getBody());
        // The colour is stored as a resource name such as "myPurple". getIdentifier turns it into
        // a colour id, and ContextCompat resolves that id. A name with no matching resource gives
        // id 0, and getColor then throws.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, activity.getResources()
                .getIdentifier(note.getColor(), "color", activity.getPackageName())));

        // Opens the note; MainActivity.onActivityResult reads request code 2.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, NoteActivity.class);
            // position is final and captured at bind time, so the extras name the card as it was
            // last bound.
            intent.putExtra("position", position);
            intent.putExtra("ID", note.getNoteId());
            activity.startActivityForResult(intent, 2);
        });
    }

    @Override
    public int getItemCount() {
        return activity.realm.allObjects(Note.class).size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, body;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.note_title);
            body = (TextView) itemView.findViewById(R.id.note_body);
        }
    }
}
