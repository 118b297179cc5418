/*
 * Shows a list of TaskNotesPojo as RecyclerView rows. onCreateViewHolder inflates
 * task_notes_item_layout, and the MyViewHolder constructor looks up the two TextViews once for
 * each row. onBindViewHolder copies the title and date of the note at the given position into
 * those views. The adapter keeps the caller's list reference, not a copy, so the rows change only
 * after the caller edits that list and notifies the adapter.
 */
package com.solmenia.storemanager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmenia.storemanager.Fragments.TaskNotesPojo;
import com.solmenia.storemanager.R;

import java.util.ArrayList;

/**
 * Shows the notes of one order, one row per note with its text and its date.
 */
public class TaskNotesAdapter extends RecyclerView.Adapter<TaskNotesAdapter.MyViewHolder> {

    Context context;
    /**
     * Must not be null, because getItemCount calls size on it and onBindViewHolder indexes into it
     * by position.
     */
    ArrayList<TaskNotesPojo> taskNotesPojoArrayList;

    public TaskNotesAdapter(Context context, ArrayList<TaskNotesPojo> taskNotesPojoArrayList) {
        this.context = context;
        this.taskNotesPojoArrayList = taskNotesPojoArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches each row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_notes_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TaskNotesPojo taskNotesPojo = taskNotesPojoArrayList.get(position);
        holder.notesTitleTextView.setText(taskNotesPojo.getTitle());
        holder.notesDateTextView.setText(taskNotesPojo.getDate());
    }

    @Override
    public int getItemCount() {
        return taskNotesPojoArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView notesTitleTextView, notesDateTextView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            notesTitleTextView = itemView.findViewById(R.id.notesTitleTextView);
            notesDateTextView = itemView.findViewById(R.id.notesDateTextView);
        }
    }
}
