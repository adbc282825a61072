select id, name, country, created, status, total, customer_id, description from orders where status = 'new' and total > 100;
