create table customers (id integer not null primary key, name varchar(100) not null, country char(2) default 'DE');

create table orders (id integer primary key, customer_id integer references customers (id) on delete cascade, created date);

alter table orders add column total numeric(10, 2), add constraint orders_total_check check (total >= 0);

create view active_customers as select id, name from customers where active = 1;
